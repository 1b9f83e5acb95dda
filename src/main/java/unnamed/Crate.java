/*
 * An obstacle placed with type 200 and the roadblock model; touching it is a hit.
 */
package unnamed;

public final class Crate extends GameObject {
    Crate(float x, float z, int angle) {
        place(200, LevelLoader.roadblockModel, x, z, angle);
    }

    public final boolean collided() {
        return true;
    }
}
