/*
 * An obstacle placed with type 206 and the second roadblock model; touching it is a hit.
 */
package unnamed;

public final class Pillar extends GameObject {
    Pillar(float x, float z, int angle) {
        place(206, LevelLoader.roadblock2Model, x, z, angle);
    }

    public final boolean collided() {
        return true;
    }
}
