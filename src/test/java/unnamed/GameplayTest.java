package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameplayTest {

    @Test
    public void loadsMapOneIntoTheWorld() {
        GameplayScreen screen = Emulator.load(1, 1);
        // State 101 is the one the level reaches after loading.
        assertEquals(101, GameplayScreen.state);
        // bay, cone, crate, lamp and its sensor, sign, pole, pillar, tyre stack
        assertEquals(9, World.instance.size());
        assertEquals(1, LevelLoader.spawner.size());
        assertTrue(LevelLoader.spawner.get(0) instanceof Barrier);
        // start cell: row 70, column 50 of a 10-unit ground
        assertEquals(0.0F, GameplayScreen.controls.x, 0.001F);
        assertEquals(2.0F, GameplayScreen.controls.z, 0.001F);
        Emulator.frames(screen, 5);
        // Only these five frames are counted, not the two run by load.
        assertEquals(5, GameplayScreen.camera.frameCount);
        // a brake key let go while the next screen loads, before it has a car
        GameplayScreen.controls = null;
        // Passes as long as onKeyReleased copes with a null controls without throwing.
        new GameplayScreen().onKeyReleased(115);
    }

    // Drives forward from map1's start until the car is over the bay, then brakes to a stop.
    private static void driveIntoBay(GameplayScreen screen) {
        screen.onKeyPressed(114);
        // Driving forward lowers z: from the start at 2.0 the loop stops at 0.25 or below. The
        // 200-frame cap keeps the test from hanging.
        for (int i = 0; i < 200 && GameplayScreen.controls.z > 0.25F; i++) {
            screen.updateFrame(1);
        }
        screen.onKeyReleased(114);
        screen.onKeyPressed(115);
        // State 102 follows once the car stops over the bay.
        Emulator.until(screen, 102, 100);
        screen.onKeyReleased(115);
    }

    @Test
    public void parkingClearsTheLevelAndTheLastOneShowsTheMessages() {
        GameplayScreen screen = Emulator.load(1, 1);
        driveIntoBay(screen);
        assertEquals(102, GameplayScreen.state);
        // next level: map2's bay lies behind its start, so the direction switch goes to reverse
        Emulator.tap(screen, 0);
        Emulator.until(screen, 101, 300);
        assertEquals(2, LevelLoader.mapIndex);
        // Key 106 switches direction. Direction 1 is reverse, as drivingBackward shows.
        screen.onKeyPressed(106);
        assertEquals(1, Controls.direction);
        screen.onKeyPressed(114);
        assertTrue(GameplayScreen.drivingBackward);
        // Reversing raises z; the loop stops once z reaches 1.6.
        for (int i = 0; i < 200 && GameplayScreen.controls.z < 1.6F; i++) {
            screen.updateFrame(1);
        }
        screen.onKeyReleased(114);
        screen.onKeyPressed(111);
        // Map 2 is the last level, so parking there leads to state 108 rather than 102.
        Emulator.until(screen, 108, 100);
        assertEquals(108, GameplayScreen.state);
    }

    @Test
    public void fastHitCrashesAndSlowHitOnlyBumps() throws Exception {
        GameplayScreen screen = Emulator.load(1, 1);
        // reverse gently into the crate just behind the start
        Controls.switchDirection();
        screen.onKeyPressed(114);
        // Forty frames of reversing carry the car from 2.0 past 2.1 and into the crate.
        Emulator.frames(screen, 40);
        screen.onKeyReleased(114);
        assertEquals(101, GameplayScreen.state);
        // A slow hit stops the car dead but leaves the game running.
        assertEquals(0.0F, GameplayScreen.velocity, 0.0F);
        assertTrue(GameplayScreen.controls.z > 2.1F);
        // the car stays stopped for the second of recovery, then drives away
        Controls.switchDirection();
        screen.onKeyPressed(114);
        Emulator.frames(screen, 5);
        // Still zero: the throttle has no effect during recovery.
        assertEquals(0.0F, GameplayScreen.velocity, 0.0F);
        // 1.1 seconds outlasts the one-second recovery with some margin.
        Thread.sleep(1100);
        Emulator.frames(screen, 5);
        screen.onKeyReleased(114);
        assertTrue(GameplayScreen.velocity > 0.0F);

        // full speed over the bay into the cone beyond it
        screen = Emulator.load(1, 1);
        screen.onKeyPressed(114);
        // Holding the throttle from the start carries the car over the bay at speed.
        Emulator.until(screen, 103, 300);
        assertEquals(103, GameplayScreen.state);
        // gameOverReason is private, so it is read by reflection. 1 is a crash; 2 is time over.
        java.lang.reflect.Field reason = GameplayScreen.class.getDeclaredField("gameOverReason");
        reason.setAccessible(true);
        assertEquals(1, reason.getInt(screen));
    }

    @Test
    public void expertHitboxNarrowsTheBay() {
        Emulator.load(1, 1);
        Barrier bay = (Barrier) LevelLoader.spawner.get(0);
        // 0.18 units beside the bay's centre: inside its 0.4 width, outside Expert's 80% of it
        Vertex point = new Vertex(0.18F, 0.0F);
        assertTrue(GeometryMath.isPointInPolygon(point, bay.shape));
        // At difficulty 2 the bay narrows to 80% of 0.4, which is 0.32 wide, or 0.16 each side, so
        // 0.18 falls outside.
        Emulator.load(2, 1);
        bay = (Barrier) LevelLoader.spawner.get(0);
        assertFalse(GeometryMath.isPointInPolygon(point, bay.shape));
    }

    @Test
    public void pauseThenResume() {
        GameplayScreen screen = Emulator.load(1, 1);
        // Key 103 pauses the game; 104 is the pause state.
        screen.onKeyPressed(103);
        assertEquals(104, GameplayScreen.state);
        Emulator.frames(screen, 30);
        Emulator.tap(screen, 0);
        Emulator.until(screen, 101, 100);
        assertEquals(101, GameplayScreen.state);
    }

    // Taps retry in the pause menu and answers the confirm dialog on the game thread's behalf.
    private static void retry(final GameplayScreen screen, boolean yes) throws Exception {
        // Enters state 104 directly, without a key press.
        screen.pauseGame();
        // Row 1 is retry, which brings up the confirm state 107.
        Emulator.tap(screen, 1);
        assertEquals(107, GameplayScreen.state);
        // The frame waits in the dialog until it is answered, so it runs on its own thread while
        // this thread answers.
        Thread game = new Thread() {
            public void run() {
                screen.updateFrame(1);
            }
        };
        game.start();
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameManager.currentDialog != null;
            }
        });
        GameManager.currentDialog.answer(yes);
        // Gives up after five seconds if the frame never returns.
        game.join(5000);
    }

    @Test
    public void retryIsConfirmedOrDeclined() throws Exception {
        GameplayScreen screen = Emulator.load(1, 1);
        screen.onKeyPressed(114);
        Emulator.frames(screen, 10);
        screen.onKeyReleased(114);
        retry(screen, false);
        // Declining returns to the pause state.
        assertEquals(104, GameplayScreen.state);
        retry(screen, true);
        Emulator.until(screen, 101, 300);
        assertEquals(101, GameplayScreen.state);
        // Confirming restarts the level, so the car is back at the start's z of 2.0.
        assertEquals(2.0F, GameplayScreen.controls.z, 0.001F);
    }

    @Test
    public void expertCountsDownToTimeOver() throws Exception {
        GameplayScreen screen = Emulator.load(2, 1);
        // map1's 6 seconds, times 1.5 for Expert and 1.5 without multitouch
        assertEquals(13, LevelLoader.timeLimit);
        // Jumps to the last second; the 1.1-second sleep lets it run out on the next frame.
        LevelLoader.remainingTime = 1;
        Thread.sleep(1100);
        Emulator.frames(screen, 1);
        assertEquals(103, GameplayScreen.state);
        java.lang.reflect.Field reason = GameplayScreen.class.getDeclaredField("gameOverReason");
        reason.setAccessible(true);
        assertEquals(2, reason.getInt(screen));
    }
}
