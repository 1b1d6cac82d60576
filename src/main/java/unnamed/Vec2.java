/*
 * Mutable pair of float coordinates, zero by default.
 */
package unnamed;

public final class Vec2 {
    public float x;
    public float y;

    public Vec2() {
        this.x = 0.0F;
        this.y = 0.0F;
    }

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
