package unnamed;

/**
 * GameManager sets difficulty to the main menu index plus one.
 */
public final class GameSettings {
    // 1 Novice, 2 Expert, 3 Master
    public static int difficulty = 1;
}
