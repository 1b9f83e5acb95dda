/*
 * Holds one shared flag, hardMode, as a static field.
 */
package unnamed;

public final class Ranking {
    public static boolean hardMode;
}
