/*
 * Holds a level's time limit in seconds.
 */
package unnamed;

public final class LevelTimer {
    // seconds
    int limit;
}
