/*
 * Transform node that adds an optional BuildingEntry model and a hover flag. Its copy constructor
 * is what SelectableTree uses to duplicate its root.
 */
package unnamed;

public final class GroupNode extends Transform {
    public BuildingEntry model;
    public boolean hovered;

    public GroupNode() {
    }

    /**
     * The model is copied through BuildingEntry's copy constructor only when present, otherwise it
     * stays null. Every Transform field is copied, while hovered keeps its default of false.
     */
    public GroupNode(GroupNode another) {
        if (another.model != null) {
            this.model = new BuildingEntry(another.model);
        }

        this.x = another.x;
        this.y = another.y;
        this.width = another.width;
        this.height = another.height;
        this.angle = another.angle;
        this.pivotX = another.pivotX;
        this.pivotY = another.pivotY;
        this.alpha = another.alpha;
        this.scaleX = another.scaleX;
        this.scaleY = another.scaleY;
        this.visible = another.visible;
        this.flipX = another.flipX;
        this.flipY = another.flipY;
        this.loop = another.loop;
        this.depth = another.depth;
        this.locked = another.locked;
    }
}
