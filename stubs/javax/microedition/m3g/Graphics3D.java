/*
 * Stand-in for the Mobile 3D Graphics API (JSR 184), which no registry serves: called members only,
 * with the real signatures. The renderer is not rebuilt: it draws nothing.
 */
package javax.microedition.m3g;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {
    private static Graphics3D instance;
    private Object target;
    private final Vector lights = new Vector();

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public int addLight(Light light, Transform transform) {
        lights.addElement(light);
        return lights.size() - 1;
    }

    public void resetLights() {
        lights.removeAllElements();
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
        this.target = target;
    }

    public void releaseTarget() {
        target = null;
    }

    public void setCamera(Camera camera, Transform transform) {
    }

    // Fills the bound Graphics with the background colour.
    public void clear(Background background) {
        // A null background does nothing here, whereas JSR 184 clears to transparent black.
        if (target instanceof Graphics && background != null) {
            Graphics g = (Graphics) target;
            g.setColor(background.getColor() & 0xffffff);
            g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        }
    }

    public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Transform transform) {
    }
}
