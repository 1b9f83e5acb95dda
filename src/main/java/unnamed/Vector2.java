/*
 * A mutable 2D float vector whose static helpers each build and return a new Vector2, leaving
 * their arguments unchanged.
 */
package unnamed;

public final class Vector2 {
    public float x;
    public float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2(Vector2 v) {
        this(v.x, v.y);
    }

    // a - b
    public static Vector2 subtract(Vector2 a, Vector2 b) {
        return new Vector2(a.x - b.x, a.y - b.y);
    }

    /**
     * A zero-length vector gives (0, 0) instead of dividing by zero into NaN components.
     */
    public static Vector2 normalized(Vector2 v) {
        float length = v.length();
        return length == 0 ? new Vector2(0, 0) : new Vector2(v.x / length, v.y / length);
    }

    public static Vector2 scale(float s, Vector2 v) {
        return new Vector2(s * v.x, s * v.y);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }
}
