/*
 * Common placement and appearance state (position, size, rotation, pivot, alpha, scale, flips,
 * depth, lock) shared by nodes such as GroupNode and SpriteNode.
 */
package unnamed;

public class Transform {
    public float x;
    public float y;
    public float width;
    public float height;
    public float angle;
    public float pivotX;
    public float pivotY;
    public float alpha;
    public float scaleX;
    public float scaleY;
    public boolean visible;
    public boolean flipX;
    public boolean flipY;
    public boolean loop;
    public float depth;
    public boolean locked;

    /**
     * New transforms start invisible, with alpha 0, no rotation and unit scale.
     */
    public Transform() {
        this.visible = this.flipX = this.flipY = this.loop = false;
        this.alpha = this.pivotY = this.pivotX = this.angle = 0.0F;
        this.scaleX = this.scaleY = 1.0F;
        this.depth = 0.0F;
        this.locked = false;
    }
}
