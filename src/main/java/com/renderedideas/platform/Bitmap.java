/*
 * Loads a platform image from the application's resources and draws it, or a filled colour
 * rectangle, onto a Graphics at the given top-left point.
 */
package com.renderedideas.platform;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bitmap {
    private final Image image;

    public Bitmap(String path) {
        try {
            // The leading slash roots path at the resources, so "images/a.png" loads
            // "/images/a.png"; a missing file becomes an unchecked error.
            image = Image.createImage("/" + path);
        } catch (IOException e) {
            throw new RuntimeException("missing image " + path);
        }
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public static void drawBitmap(Graphics g, Bitmap bitmap, int x, int y) {
        g.drawImage(bitmap.image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void fillRect(Graphics g, int x, int y, int w, int h, int r, int gr, int b) {
        g.setColor(r, gr, b);
        g.fillRect(x, y, w, h);
    }
}
