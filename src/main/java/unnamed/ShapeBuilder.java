package unnamed;

public final class ShapeBuilder {
    public static boolean enabled;
    public static int limit;

    /**
     * The object's footprint on the ground as four (x, z) corners: the model's size less the
     * hitbox percent, turned by the object's angle about its place, wound so that
     * GeometryMath.isPointInPolygon reports the inside.
     */
    public static Vertex[] build(GameObject obj) {
        float[] m = new float[16];
        obj.transform.get(m);
        // sizes in thousandths, so the integer percentage keeps its precision
        int width = (int) (obj.model.size[0] * 1000);
        int depth = (int) (obj.model.size[2] * 1000);
        // Halved and back in units: a width of 500 less 100 leaves 0.2 either side of the centre.
        float w = (width - GeometryMath.percentOf(width, obj.hitboxWidth)) / 2000.0F;
        float d = (depth - GeometryMath.percentOf(depth, obj.hitboxDepth)) / 2000.0F;
        float[] xs = {-w, w, w, -w};
        float[] zs = {-d, -d, d, d};
        Vertex[] shape = new Vertex[4];
        for (int i = 0; i < 4; i++) {
            // Each corner is offset from the place (m[3], m[11]) and then turned about that place.
            shape[i] = new Vertex(GeometryMath.rotateX(m[3], m[11], m[3] + xs[i], m[11] + zs[i], obj.angle),
                    GeometryMath.rotateY(m[3], m[11], m[3] + xs[i], m[11] + zs[i], obj.angle));
        }
        return shape;
    }
}
