/*
 * Six sound ids numbered 0 to 5 without gaps, so each constant names one sound.
 */
package unnamed;

public final class Sounds {
    public static final int accelerateLoop = 0;
    public static final int brake = 1;
    public static final int idleLoop = 2;
    public static final int carStart = 3;
    public static final int majorCrash = 4;
    public static final int normalCrash = 5;
}
