package unnamed;

/**
 * The lamp's second object: one more obstacle at the same point, with the same angle.
 */
public final class Sensor extends GameObject {
    // The second part of a lamp, at the lamp's place.
    Sensor(Lamp lamp) {
        float[] m = new float[16];
        // Row-major matrix: m[3] and m[11] hold the lamp's x and z.
        lamp.transform.get(m);
        place(202, LevelLoader.leverHandleModel, m[3], m[11], lamp.angle);
    }

    public final boolean collided() {
        return true;
    }
}
