/*
 * Records the current scene id in a static field set by setScene.
 */
package unnamed;

public final class SceneManager {
    public static int scene;

    public static void setScene(int id) {
        scene = id;
    }
}
