package unnamed;

// A corner of a tap area; the areas are polygons tested by GameManager.isTapOn.
public final class Hotspot extends Vertex {
    /**
     * Adds no state; Vertex holds x and y.
     */
    public Hotspot(float x, float y) {
        super(x, y);
    }
}
