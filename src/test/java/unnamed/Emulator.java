package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import com.renderedideas.platform.GameMIDlet;

/**
 * Starts the game once in MicroEmulator's headless device, on the test's own class loader, and
 * drives GameplayScreen frame by frame as the game loop does.
 */
final class Emulator {
    // points inside the four rows of the overlay menus
    static final int[][] ROWS = {{320, 25}, {330, 48}, {330, 72}, {330, 100}};

    /**
     * Synchronized so concurrent callers can't start two emulators. After the first start the
     * running MIDlet is reused.
     */
    static synchronized void start() {
        if (GameMIDlet.instance == null) {
            // The system class loader lets the test see the game's static fields directly.
            org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "400", "240",
                    "unnamed.GameManager", "--propertiesjad", "car-parking.jad"});
        }
    }

    static Displayable current() {
        return Display.getDisplay(GameMIDlet.instance).getCurrent();
    }

    static GameplayScreen load(int difficulty, int map) {
        start();
        GameSettings.difficulty = difficulty;
        LevelLoader.mapIndex = map;
        GameplayScreen screen = new GameplayScreen();
        // Two frames bring the state to 101, which the tests check.
        frames(screen, 2);
        return screen;
    }

    static void frames(GameplayScreen screen, int n) {
        for (int i = 0; i < n; i++) {
            screen.updateFrame(1);
        }
    }

    // Runs frames until the state is reached, at most n.
    static void until(GameplayScreen screen, int state, int n) {
        // Stops as soon as the state is reached. If it never is, the caller's assert reports it.
        for (int i = 0; i < n && GameplayScreen.state != state; i++) {
            screen.updateFrame(1);
        }
    }

    static void tap(GameplayScreen screen, int row) {
        // A press and a release at the same point make one tap.
        screen.onPointerPressed(0, ROWS[row][0], ROWS[row][1]);
        screen.onPointerReleased(0, ROWS[row][0], ROWS[row][1]);
    }

    static void waitFor(Condition condition) throws InterruptedException {
        // At most 200 polls 25 ms apart, about five seconds, then it returns without failing.
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            Thread.sleep(25);
        }
    }

    interface Condition {
        boolean holds();
    }
}
