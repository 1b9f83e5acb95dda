/*
 * A sign placed at (x, z) and angle whose collided() always reports a hit.
 */
package unnamed;

public final class Sign extends GameObject {
    Sign(float x, float z, int angle) {
        place(204, LevelLoader.arrowSignModel, x, z, angle);
    }

    public final boolean collided() {
        return true;
    }
}
