package com.renderedideas.platform;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public abstract class GameMIDlet extends MIDlet {
    /**
     * Set by the constructor, so it holds the last MIDlet constructed.
     */
    public static GameMIDlet instance;
    public boolean isMultitouchEnabled;
    public boolean isSecondaryMultitouchEnabled;
    // The game's canvas; touch support is read from it.
    protected Canvas canvas;

    protected GameMIDlet() {
        instance = this;
    }

    /**
     * canvas must be set before this is called.
     */
    public boolean isTouchSupported() {
        return canvas.hasPointerEvents();
    }

    /**
     * Multitouch is on only where the device reports more than one pointer.
     */
    public void enableMultitouch() {
        // No such property means single touch, and a non-numeric value throws
        // NumberFormatException. For example, "2" enables multitouch and "1" does not.
        String pointers = System.getProperty("com.nokia.pointer.number");
        isMultitouchEnabled = pointers != null && Integer.parseInt(pointers) > 1;
        isSecondaryMultitouchEnabled = isMultitouchEnabled;
    }

    public void disableMultitouch() {
        isMultitouchEnabled = false;
        isSecondaryMultitouchEnabled = false;
    }

    /**
     * Fetches an ad on its own thread and shows it between screens.
     */
    public abstract void showAd();
}
