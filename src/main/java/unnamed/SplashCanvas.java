/*
 * A singleton full-screen canvas fetches content through a DownloadTask and shows it. fetchData
 * starts the task and blocks the calling thread on a shared lock until notifyWaiter is called. It
 * returns the collected results only for task status 0 or 3. paint draws the task's image centred,
 * stretched to the canvas when taller than 100 pixels. run replays the task's timed steps while
 * running is true. A tap on the image, an OK command, or FIRE with the right-hand selection opens
 * the task's URL; EXIT, or FIRE otherwise, sets a null current Displayable.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Splash canvas
 **/
public final class SplashCanvas extends Canvas implements Runnable, CommandListener {
    /**
     * Created eagerly, so getInstance normally returns this object. The canvas size is captured in
     * the constructor.
     */
    private static SplashCanvas instance = new SplashCanvas();
    private static int canvasWidth;
    private static int canvasHeight;
    protected static MIDlet midlet;
    private DownloadTask task;
    /**
     * Monitor shared by the wait in requestData and by notifyWaiter.
     */
    private static Object lock = new Object();
    private int pointerX;
    private int pointerY;
    private Image logoImage;
    protected Vector results;
    private int imageWidth;
    private int imageHeight;
    private int offsetX;
    private int offsetY;
    /**
     * True from just before the task starts until notifyWaiter runs.
     */
    private static boolean waiting = false;
    static boolean started = false;
    /**
     * Volatile because the run loop reads it while openLink and exit clear it.
     */
    static volatile boolean running = false;
    /**
     * 1 selects the right-hand choice and opens the link. Any other value, including the initial
     * 0, makes FIRE exit.
     */
    private int selectedButton;
    private static int pollCount;

    private SplashCanvas() {
        canvasWidth = getWidth();
        canvasHeight = getHeight();
    }

    /**
     * Resets results to an empty two-slot Vector and clears started and pollCount before creating
     * the task.
     */
    private static Vector requestData(MIDlet midlet, String i_szCode, Hashtable hashtable) {
        try {
            SplashCanvas.midlet = midlet;
            SplashCanvas splashcanvas = getInstance();
            getInstance().results = null;
            splashcanvas.results = new Vector(2);
            started = false;
            pollCount = 0;
            getInstance().task = new DownloadTask(SplashCanvas.midlet, i_szCode, canvasWidth, canvasHeight, null);
            // Status 4 right after construction means the code was rejected; nothing is started or
            // awaited.
            if(getInstance().task.getStatus() == 4) {
                System.out.println("YOUR APP ID IS INVALID!! please verify you're using the correct app ID");
                return null;
            }
            waiting = true;
            getInstance().task.start(false);
            // Wait timeout. At -1 the branch below waits with no timeout.
            long i = -1L;
            // Blocks until notifyWaiter() is called
            synchronized(lock) {
                try {
                    if(i > 0)
                        lock.wait(i);
                    else
                        // notifyWaiter clears waiting, so a notification sent before this point
                        // is not lost.
                        while(waiting)
                            lock.wait();
                }
                catch(Exception exception) {
                    // A failed or interrupted wait is printed, then control falls through to the
                    // status check.
                    exception.printStackTrace();
                }
            }
            // Statuses 0 and 3 return the results; any other status returns null.
            if(getInstance().task.getStatus() == 0 || getInstance().task.getStatus() == 3)
                return getInstance().results;
            else
                return null;
        }
        catch(Exception e) {
            // Any failure during setup or waiting yields null, the same as a rejected code.
            return null;
        }
    }

    public static Vector fetchData(MIDlet midlet, String i_szCode) {
        return requestData(midlet, i_szCode, null);
    }

    /**
     * Builds a new instance only if the field was cleared.
     */
    static SplashCanvas getInstance() {
        if(instance != null)
            return instance;
        else
            return instance = new SplashCanvas();
    }

    /**
     * OK opens the link and EXIT leaves; other command types are ignored.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if(command.getCommandType() == Command.OK)
            openLink();
        else
            if(command.getCommandType() == Command.EXIT)
                exit();
    }

    /**
     * Stops the run loop first. When platformRequest returns true, the MIDlet must exit before the
     * URL can be handled, so it destroys itself.
     */
    private void openLink() {
        running = false;
        String s = task.getUrl();
        try {
            if(null != getInstance().task.getResponse())
                getInstance();
            if(midlet.platformRequest(s))
                midlet.notifyDestroyed();
        }
        catch(ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void exit() {
        running = false;
        if(null != getInstance().task.getResponse())
            getInstance();
        // A null current Displayable asks the device to move the application to the background.
        Display.getDisplay(midlet).setCurrent(null);
    }

    /**
     * Clears waiting under the lock, so the wait loop in requestData ends even if this runs before
     * the wait begins.
     */
    protected static void notifyWaiter() {
        synchronized(lock) {
            try {
                lock.notify();
                waiting = false;
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public final void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        repaint();
    }

    public final void paint(Graphics graphics) {
        // Saves the incoming clip so it can be restored after painting over the whole canvas.
        int i[] = {
            graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight()
        };
        graphics.setColor(16119285);
        graphics.setClip(0, 0, getWidth(), getHeight());
        graphics.fillRect(0, 0, getWidth(), getHeight());
        if(null != getInstance().task) {
            getInstance().logoImage = getInstance().task.getImage();
            if(null != getInstance().logoImage) {
                imageWidth = getInstance().logoImage.getWidth();
                imageHeight = getInstance().logoImage.getHeight();
                Image image;
                // Images at most 100 pixels tall are drawn at their own size.
                if(imageHeight > 100) {
                    // Stretch the logo to the canvas size, first horizontally, then vertically
                    Image logo = getInstance().logoImage;
                    int srcWidth = logo.getWidth();
                    int srcHeight = logo.getHeight();
                    Image rowImage = Image.createImage(canvasWidth, srcHeight);
                    Graphics rowGraphics = rowImage.getGraphics();
                    // 16.16 fixed-point step per target column. For a 200-pixel source on a
                    // 400-pixel canvas, stepX is 32768 and posX starts at 16384. Target columns 0
                    // and 1 both sample source column 0, and column 2 samples source column 1.
                    int stepX = (srcWidth << 16) / canvasWidth;
                    int posX = stepX / 2;
                    for(int x = 0; x < canvasWidth; x++) {
                        rowGraphics.setClip(x, 0, 1, srcHeight);
                        // The one-pixel clip plus offset draws only the sampled source column at x.
                        rowGraphics.drawImage(logo, x - (posX >> 16), 0, Graphics.TOP | Graphics.LEFT);
                        posX += stepX;
                    }

                    Image scaledImage = Image.createImage(canvasWidth, canvasHeight);
                    Graphics scaledGraphics = scaledImage.getGraphics();
                    int stepY = (srcHeight << 16) / canvasHeight;
                    int posY = stepY / 2;
                    for(int y = 0; y < canvasHeight; y++) {
                        scaledGraphics.setClip(0, y, canvasWidth, 1);
                        scaledGraphics.drawImage(rowImage, 0, y - (posY >> 16), Graphics.TOP | Graphics.LEFT);
                        posY += stepY;
                    }

                    image = scaledImage;
                    imageWidth = image.getWidth();
                    imageHeight = image.getHeight();
                }
                else {
                    image = getInstance().logoImage;
                }
                // The centred bounds are stored for the tap test in pointerPressed and match the
                // centred drawing below.
                offsetX = (canvasWidth - imageWidth) / 2;
                offsetY = (canvasHeight - imageHeight) / 2;
                graphics.drawImage(image, getWidth() >> 1, getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        // Restores the caller's clip saved at the start.
        graphics.setClip(i[0], i[1], i[2], i[3]);
    }

    protected final void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        // Tests against the bounds stored by the last paint, so a tap is matched to the image as
        // it was last drawn.
        if(pointerX >= offsetX && pointerX <= offsetX + imageWidth && pointerY >= offsetY && pointerY <= offsetY + imageHeight)
            openLink();
        repaint();
    }

    protected final void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        repaint();
    }

    protected final void keyReleased(int i) {
    }

    protected final void keyPressed(int i) {
        // FIRE acts on the current selection.
        switch(getGameAction(i)) {
        case LEFT:
            selectedButton = 2;
            break;

        case RIGHT:
            selectedButton = 1;
            break;

        case FIRE:
            if(selectedButton == 1)
                openLink();
            else
                exit();
            break;
        }
        repaint();
    }

    /**
     * Animates only when started is set and a task and its image exist. Each pass executes every
     * step in order, repaints synchronously, then sleeps that step's delay. Clearing running ends
     * the loop after the current pass, and any exception ends the thread silently.
     */
    public final void run() {
        try {
            if(started && task != null && getInstance().task.getImage() != null)
                while(running)  {
                    int i = task.steps.size();
                    for(int j = 0; j < i; j++) {
                        task.execute(task.steps.get(j));
                        int k = task.steps.delay(j);
                        repaint();
                        serviceRepaints();
                        try {
                            Thread.sleep(k);
                        }
                        catch(Exception ignored) {}
                    }

                }
        }
        catch(Exception e) {}
    }
}
