/*
 * Float rectangle used to hit-test integer points; the int constructor just widens its arguments.
 */
package unnamed;

public final class Rect {
    public float x;
    public float y;
    public float width;
    public float height;

    public Rect() {
    }

    public Rect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Edges are inclusive, so Rect(0, 0, 10, 10) contains (0, 0) and (10, 10) but not (11, 5).
     */
    public final boolean contains(int x, int y) {
        return x >= this.x && x <= this.x + this.width && y >= this.y && y <= this.y + this.height;
    }
}
