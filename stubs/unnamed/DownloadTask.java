/*
 * Stand-in for the ad network's client, which is not rebuilt: it "fetches" the placeholder
 * creative that ships with the game (/ads/creative.png); the click-through link is the
 * MIDlet's Ad-Url setting. Status 4: the code was refused; 0: fetched; 2: failed.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class DownloadTask implements Runnable {
    public final Steps steps = new Steps();
    private final MIDlet midlet;
    private final String code;
    private volatile int status;
    private Image image;
    private String response;

    public DownloadTask(MIDlet midlet, String code, int width, int height, Object listener) {
        this.midlet = midlet;
        this.code = code;
        status = code == null || code.length() == 0 ? 4 : 1;
    }

    public int getStatus() {
        return status;
    }

    public void start(boolean silent) {
        new Thread(this).start();
    }

    public void run() {
        try {
            image = Image.createImage("/ads/creative.png");
            steps.frames.addElement(image);
            response = code;
            SplashCanvas.getInstance().results.addElement(image);
            status = 0;
        } catch (Exception e) {
            status = 2;
        }
        SplashCanvas.notifyWaiter();
    }

    public Image getImage() {
        return image;
    }

    public String getUrl() {
        return midlet.getAppProperty("Ad-Url");
    }

    public String getResponse() {
        return response;
    }

    // Shows one frame of the creative.
    public void execute(Object step) {
        image = (Image) step;
    }

    public static final class Steps {
        private final Vector frames = new Vector();

        public int size() {
            return frames.size();
        }

        public Object get(int i) {
            return frames.elementAt(i);
        }

        // milliseconds that frame i stays on screen
        public int delay(int i) {
            return 200;
        }
    }
}
