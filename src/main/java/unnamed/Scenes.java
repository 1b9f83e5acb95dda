/*
 * Holds the scene id constant for gameplay, which is 1.
 */
package unnamed;

public final class Scenes {
    public static final int gameplay = 1;
}
