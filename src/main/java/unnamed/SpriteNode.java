/*
 * Transform node for a CacheEntry, plus flags and numbers that track interaction and animation
 * state. SelectableTree duplicates its children through this type's copy constructor.
 */
package unnamed;

/**
 * Transform carrying a CacheEntry; the copy constructor duplicates the data along with every
 * transform field.
 */
public final class SpriteNode extends Transform {
    public CacheEntry data;
    public boolean shaking;
    public boolean animating;
    public float timer;
    public boolean matched;
    public boolean dragged;
    public boolean selected;
    public float distance;

    public SpriteNode() {
    }

    public SpriteNode(CacheEntry data) {
        this.data = data;
    }

    /**
     * The interaction fields (shaking, animating, timer, matched, dragged, selected, distance) are
     * not copied and start at their defaults. data is passed to CacheEntry's copy constructor even
     * when it is null.
     */
    public SpriteNode(SpriteNode another) {
        this.data = new CacheEntry(another.data);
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
