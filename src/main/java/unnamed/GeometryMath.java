/*
 * Degree-based trigonometry is read from 0 to 90 lookup tables, with angle wrapping, integer
 * percentages, interpolation, rotation about a centre and a point-in-polygon test.
 */
package unnamed;

public final class GeometryMath {
    /**
     * Indexed by whole degrees from 0 to 90. Callers cast the angle to int, so fractions are
     * truncated.
     */
    private static float sinTable[] = new float[91];
    private static float cosTable[] = new float[91];
    private static float tanTable[] = new float[91];

    static {
        for(int i = 0; i <= 90; i++) {
            sinTable[i] = (float)Math.sin(Math.toRadians(i));
            cosTable[i] = (float)Math.cos(Math.toRadians(i));
            tanTable[i] = (float)Math.tan(Math.toRadians(i));
        }

    }

    /**
     * f2 of 0 gives f and 1 gives f1; values outside that range extrapolate.
     */
    public static float lerp(float f, float f1, float f2) {
        return f + f2 * (f1 - f);
    }

    public static float sin(float f) {
        // Folds angles above 90 with sin(a) = cos(a - 90), recursing through cos. For example,
        // sin(200) becomes cos(110), then -sin(20).
        if((f = normalizeAngle(f)) > 90F)
            return cos(f - 90F);
        else
            return sinTable[(int)f];
    }

    public static float cos(float f) {
        if((f = normalizeAngle(f)) > 90F)
            return -sin(f - 90F);
        else
            return cosTable[(int)f];
    }

    public static int percentOf(int i, int j) {
        return (i * j) / 100;
    }

    public static float normalizeAngle(float f) {
        // Wraps into the range 0 to 360: 720 becomes 0, -30 becomes 330, and -360 first becomes
        // 360, then 0.
        if(f >= 360F)
            f -= (int)(f / 360F) * 360;
        if(f < 0.0F) {
            f += 360 * (int)((-f / 360F) + 1.0F);
            if(f == 360F)
                f = 0.0F;
        }
        return f;
    }

    // Counts the edges that have the point on their positive side; inside only if all of them do
    public static boolean isPointInPolygon(Vertex vertex, Vertex avertex[]) {
        // Each edge runs from vertex k to vertex j. A point exactly on an edge is not counted, so
        // it tests outside. The test suits convex polygons wound so the inside is on each edge's
        // positive side.
        int i = 0;
        int j = 0;
        int k = avertex.length - 1;
        while(j < avertex.length) {
            if(((avertex[j].x - avertex[k].x) * (vertex.y - avertex[k].y) - (avertex[j].y - avertex[k].y) * (vertex.x - avertex[k].x)) > 0.0F)
                i++;
            k = j++;
        }

        if(i == avertex.length)
            return true;
        else
            return false;
    }

    /**
     * Rotates the point (f2, f3) about the centre (f, f1) by f4 degrees; rotateY gives the
     * matching second coordinate.
     */
    public static float rotateX(float f, float f1, float f2, float f3, float f4) {
        return f + (f2 - f) * cos(f4) + (f3 - f1) * sin(f4);
    }

    public static float rotateY(float f, float f1, float f2, float f3, float f4) {
        return f1 - (f2 - f) * sin(f4) + (f3 - f1) * cos(f4);
    }

    public GeometryMath() {
    }
}
