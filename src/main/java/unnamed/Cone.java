/*
 * An obstacle placed with type 203 and the cone model; touching it is a hit.
 */
package unnamed;

public final class Cone extends GameObject {
    Cone(float x, float z, int angle) {
        place(203, LevelLoader.coneModel, x, z, angle);
    }

    public final boolean collided() {
        return true;
    }
}
