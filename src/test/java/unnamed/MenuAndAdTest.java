/*
 * Drives the emulated game through its menus: it picks a difficulty from the title list, starts a
 * level, pauses, quits through the confirm dialog, closes the ad splash and checks that the title
 * list returns. A second test calls the splash's data fetch directly, with a valid id and with an
 * empty one. Both tests start the shared emulator first and poll the current Displayable, because
 * screen changes arrive asynchronously.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import com.renderedideas.platform.GameMIDlet;

import org.junit.Test;

public class MenuAndAdTest {

    /**
     * Selects a row of the List on screen, sends the select command straight to the MIDlet as a
     * tap would, then sleeps briefly so the next screen can appear.
     */
    private static void choose(int index) throws InterruptedException {
        List list = (List) Emulator.current();
        list.setSelectedIndex(index, true);
        ((GameManager) GameMIDlet.instance).commandAction(List.SELECT_COMMAND, list);
        Thread.sleep(100);
    }

    @Test
    public void menuToLevelThenQuitShowsTheAdSplash() throws Exception {
        Emulator.start();
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.current() instanceof List;
            }
        });
        assertEquals("Car Parking", Emulator.current().getTitle());
        choose(1);
        assertEquals(2, GameSettings.difficulty);
        assertEquals(2, ((List) Emulator.current()).size());
        choose(0);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameplayScreen.state == 101 && Emulator.current() instanceof Screen;
            }
        });
        assertEquals(101, GameplayScreen.state);
        assertEquals(9, World.instance.size());

        // quit from the pause menu, confirmed
        Screen screen = (Screen) Emulator.current();
        // Key code -6 opens the pause menu; row 3 of that overlay is quit, whose confirm dialog
        // appears on another thread, hence the wait.
        screen.keyPressed(-6);
        assertEquals(104, GameplayScreen.state);
        screen.pointerPressed(Emulator.ROWS[3][0], Emulator.ROWS[3][1]);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameManager.currentDialog != null;
            }
        });
        GameManager.currentDialog.answer(true);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.current() instanceof SplashCanvas;
            }
        });
        SplashCanvas splash = (SplashCanvas) Emulator.current();
        splash.commandAction(new Command("Close", Command.EXIT, 1), splash);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.current() instanceof List;
            }
        });
        assertEquals("Car Parking", Emulator.current().getTitle());
    }

    @Test
    public void fetchDataReturnsTheCreativeAndRefusesAnEmptyId() {
        Emulator.start();
        Vector results = SplashCanvas.fetchData(GameMIDlet.instance, "car-parking-splash");
        assertTrue(results.elementAt(0) instanceof Image);
        assertNull(SplashCanvas.fetchData(GameMIDlet.instance, ""));
    }
}
