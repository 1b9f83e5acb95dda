package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game canvas: a loop on its own thread updates and paints the current screen, and keys and
 * pointer events go to it as the game's codes.
 */
public final class Screen extends Canvas implements Runnable {
    public static int width;
    public static int height;
    static boolean actionReady;
    static boolean darkBackground;
    static boolean loadingComplete;
    static IntPoint cursor = new IntPoint(0, 0);
    // the screen being played; null while a menu is shown
    static BaseScreen current;

    // milliseconds of one nominal frame
    private static final int FRAME = 40;

    // device key -> game code; the arrows and FIRE by their game action below
    private static final int[] KEYS = {
        -6, 101, // left soft key: pause
        -7, 102, // right soft key: pause
        KEY_NUM2, 105, // accelerate
        KEY_NUM0, 106, // drive direction
        KEY_NUM4, 107, // steer left
        KEY_NUM6, 109, // steer right
        KEY_STAR, 110, // look back
        KEY_NUM8, 111, // brake
        KEY_NUM5, 112, // accelerate
    };

    Screen() {
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        // The loop starts before any screen exists, and it skips a null current.
        new Thread(this).start();
    }

    public void run() {
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            synchronized (this) {
                if (current != null) {
                    // deltaTime is in nominal frames: 80 ms since the last update gives 2.0. The
                    // update holds the canvas lock, as paint and the input handlers do, so none of
                    // them overlap.
                    current.updateFrame((now - last) / (float) FRAME);
                }
            }
            last = now;
            if (isShown()) {
                repaint();
                // Waits for paint, so the frame finishes drawing before the sleep.
                serviceRepaints();
            }
            try {
                // Tops each frame up to 40 ms: 30 ms of work leaves a 10 ms sleep. The sleep is
                // never below 5 ms, even when a frame runs late.
                Thread.sleep(Math.max(5, FRAME - (System.currentTimeMillis() - now)));
            } catch (InterruptedException e) {
            }
        }
    }

    private int gameCode(int keyCode) {
        // The table wins over game actions, so 2, 4, 6, 8 and 5 give their own codes rather than
        // arrow or FIRE codes. Keys that match nothing give 0 and are dropped.
        for (int i = 0; i < KEYS.length; i += 2) {
            if (KEYS[i] == keyCode) {
                return KEYS[i + 1];
            }
        }
        switch (getGameAction(keyCode)) {
            case UP:
                return 114;
            case DOWN:
                return 115;
            case LEFT:
                return 116;
            case RIGHT:
                return 117;
            case FIRE:
                return 103;
            default:
                return 0;
        }
    }

    protected synchronized void paint(Graphics g) {
        if (current != null) {
            current.render(g);
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        if (current != null && gameCode(keyCode) != 0) {
            current.onKeyPressed(gameCode(keyCode));
        }
    }

    protected synchronized void keyReleased(int keyCode) {
        if (current != null && gameCode(keyCode) != 0) {
            current.onKeyReleased(gameCode(keyCode));
        }
    }

    protected synchronized void pointerPressed(int x, int y) {
        if (current != null) {
            // A single pointer, always reported with id 0.
            current.onPointerPressed(0, x, y);
        }
    }

    protected synchronized void pointerReleased(int x, int y) {
        if (current != null) {
            current.onPointerReleased(0, x, y);
        }
    }

    protected synchronized void pointerDragged(int x, int y) {
        if (current != null) {
            current.onPointerDragged(0, x, y);
        }
    }

    protected void hideNotify() {
        if (current != null) {
            current.pauseGame();
        }
    }

    protected void showNotify() {
        if (current != null) {
            current.onResume();
        }
    }

    protected void sizeChanged(int w, int h) {
        // Only these fields change; layouts built from the old size keep it.
        width = w;
        height = h;
    }
}
