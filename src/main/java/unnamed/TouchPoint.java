package unnamed;

/**
 * Represents a point on the screen where a touch event occurred, with its position and kind.
 */
public final class TouchPoint {
    /** The x coordinate of the touch event. */
    public float posX;
    
    /** The y coordinate of the touch event. */
    public float posY;
    
    /** The kind of touch event. */
    public int kind;

    /**
     * Creates a touch point. The arguments are ignored; the point is set to kind 1 at (-1, -1).
     * 
     * @param kind The kind of touch event.
     * @param x The x-coordinate of the touch event.
     * @param y The y-coordinate of the touch event.
     */
    public TouchPoint(int kind, float x, float y) {
        // The arguments are ignored, so every new point starts as kind 1 at (-1, -1) until
        // setPoint is called.
        setPoint(1, -1.0F, -1.0F);
    }

    /**
     * Sets the kind and position of this touch point.
     * 
     * @param kind The kind of touch event.
     * @param x The x-coordinate of the touch event.
     * @param y The y-coordinate of the touch event.
     */
    public final void setPoint(int kind, float x, float y) {
        posX = x;
        posY = y;
        this.kind = kind;
    }
}
