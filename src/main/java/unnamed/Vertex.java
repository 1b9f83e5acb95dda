/*
 * A mutable 2D point, used as a corner of footprint polygons.
 */
package unnamed;

public class Vertex {
    public float x;
    public float y;

    public Vertex(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
