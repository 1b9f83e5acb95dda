/*
 * Stand-in for the Mobile 3D Graphics API (JSR 184), which no registry serves: called members only,
 * with the real signatures. The renderer is not rebuilt: it draws nothing.
 */
package javax.microedition.m3g;

public class Appearance {
    private PolygonMode polygonMode;

    public void setPolygonMode(PolygonMode polygonMode) {
        this.polygonMode = polygonMode;
    }

    public PolygonMode getPolygonMode() {
        return polygonMode;
    }
}
