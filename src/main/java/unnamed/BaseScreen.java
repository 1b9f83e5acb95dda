/*
 * Callbacks a game screen gets from the Screen canvas: a frame update whose deltaTime counts
 * elapsed 40 ms frames, painting, keys as game codes, pointer events with id 0, pause, resume and
 * release.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen {
    public abstract void updateFrame(float deltaTime);

    public abstract void render(Graphics g);

    public abstract void onKeyPressed(int keyCode);

    public abstract void onKeyReleased(int keyCode);

    public abstract void onPointerPressed(int pointerId, int x, int y);

    public abstract void onPointerReleased(int pointerId, int x, int y);

    public abstract void onPointerDragged(int pointerId, int x, int y);

    public abstract void pauseGame();

    public abstract void onResume();

    public abstract void releaseResources();
}
