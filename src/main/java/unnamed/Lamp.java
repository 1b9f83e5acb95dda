/*
 * An obstacle placed with type 201 and the lever pole model; touching it is a hit.
 */
package unnamed;

public final class Lamp extends GameObject {
    Lamp(float x, float z, int angle) {
        place(201, LevelLoader.leverPoleModel, x, z, angle);
    }

    public final boolean collided() {
        return true;
    }
}
