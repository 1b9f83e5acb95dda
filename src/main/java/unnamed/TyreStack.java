/*
 * A tyre stack placed at (x, z) and angle; collided() always reports a hit.
 */
package unnamed;

public final class TyreStack extends GameObject {
    TyreStack(float x, float z, int angle) {
        place(208, LevelLoader.tyresModel, x, z, angle);
    }

    public final boolean collided() {
        return true;
    }
}
