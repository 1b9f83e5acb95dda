/*
 * Runs the game as the MIDlet: on first start it creates the font and the Screen canvas and shows
 * the main menu. goToScreen releases the old game screen and puts up either a GameplayScreen on
 * the canvas for 301 or an LCDUI list for the menus, recording it in shown. commandAction turns
 * list picks into a difficulty, a level number or exit. showAd takes goToScreen's class lock when
 * it puts its splash up.
 */
package unnamed;

import com.renderedideas.platform.GameMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The MIDlet. Screens: 301 the gameplay, 302 and 303 the main menu, 305 the level map.
 */
public final class GameManager extends GameMIDlet implements CommandListener {
    static GameFont font;
    static String playerName = "Player";
    static boolean soundEnabled = true;
    static Dialogs currentDialog;

    // the ad splash's commands
    private static final Command OPEN = new Command("Open", Command.OK, 1);
    private static final Command CLOSE = new Command("Close", Command.EXIT, 1);
    private static Screen screen;
    // what goToScreen last put on the display
    static Displayable shown;

    protected void startApp() {
        // startApp also runs on resume after pauseApp; the null check keeps the game from being
        // built twice.
        if (screen == null) {
            font = new GameFont();
            screen = new Screen();
            // isTouchSupported reads this canvas.
            canvas = screen;
            goToScreen(302);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    static boolean isTapOn(Hotspot point, Hotspot[] area) {
        return GeometryMath.isPointInPolygon(point, area);
    }

    static boolean mapShips(int index) {
        // A level exists when its map resource is found; level 3, for example, is checked at
        // "/maps/map3.dat".
        return GameManager.class.getResourceAsStream("/maps/map" + index + ".dat") != null;
    }

    // Releases the current screen and opens the next.
    static synchronized void goToScreen(int id) {
        BaseScreen old = Screen.current;
        // Screen's frame loop and event handlers skip a null screen, so the old one stops getting
        // calls before it releases its resources.
        Screen.current = null;
        if (old != null) {
            old.releaseResources();
        }
        Display display = Display.getDisplay(instance);
        if (id == 301) {
            Screen.current = new GameplayScreen();
            display.setCurrent(shown = screen);
            return;
        }
        List list;
        if (id == 305) {
            list = new List("Levels", List.IMPLICIT);
            // Levels are listed from 1 up to the first missing map, so a gap ends the list.
            for (int i = 1; mapShips(i); i++) {
                list.append("Level " + i, null);
            }
        } else {
            list = new List("Car Parking", List.IMPLICIT, new String[] {"Novice", "Expert", "Master", "Exit"}, null);
        }
        list.setCommandListener((GameManager) instance);
        display.setCurrent(shown = list);
    }

    public void commandAction(Command command, Displayable displayable) {
        int choice = ((List) displayable).getSelectedIndex();
        if (displayable.getTitle().equals("Levels")) {
            // List rows count from 0 and levels from 1, so the first row plays map 1.
            LevelLoader.mapIndex = choice + 1;
            goToScreen(301);
        } else if (choice < 3) {
            // Novice, Expert and Master in rows 0 to 2 set difficulty 1 to 3 and open the level
            // list; row 3 exits.
            GameSettings.difficulty = choice + 1;
            goToScreen(305);
        } else {
            notifyDestroyed();
        }
    }

    /**
     * Fetches an ad on its own thread; with results, the splash runs over the display and then
     * the game's current screen comes back.
     */
    public void showAd() {
        new Thread() {
            public void run() {
                if (SplashCanvas.fetchData(GameManager.this, getAppProperty("Ad-Id")) != null) {
                    Display display = Display.getDisplay(GameManager.this);
                    SplashCanvas splash = SplashCanvas.getInstance();
                    splash.addCommand(OPEN);
                    splash.addCommand(CLOSE);
                    splash.setCommandListener(splash);
                    SplashCanvas.started = true;
                    SplashCanvas.running = true;
                    // after the screen change that showed the ad, so the splash goes over its screen
                    synchronized (GameManager.class) {
                        display.setCurrent(splash);
                    }
                    splash.run();
                    // Once run returns the splash is done, and shown then holds the latest screen
                    // goToScreen put up.
                    display.setCurrent(shown);
                }
            }
        }.start();
    }
}
