/*
 * An obstacle placed with type 205 and the parking board model; touching it is a hit.
 */
package unnamed;

public final class Pole extends GameObject {
    Pole(float x, float z, int angle) {
        place(205, LevelLoader.parkingBoardModel, x, z, angle);
    }

    public final boolean collided() {
        return true;
    }
}
