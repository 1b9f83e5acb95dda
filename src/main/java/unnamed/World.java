/*
 * Keeps two parallel Vectors, one of objects and one of their footprints, so index i in one always
 * matches index i in the other. update and render walk the objects in insertion order, and hit
 * tests a footprint against each stored shape.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.m3g.Graphics3D;

// The level's objects, with their footprints for the hit test.
public final class World {
    public static World instance;
    private final Vector objects = new Vector();
    private final Vector shapes = new Vector();

    public void add(GameObject obj) {
        objects.addElement(obj);
        // The footprint is built once, here, from the object's transform at this moment; hit later
        // uses this stored shape.
        shapes.addElement(ShapeBuilder.build(obj));
    }

    public void clear() {
        objects.removeAllElements();
        shapes.removeAllElements();
    }

    public void release() {
        clear();
        // After this, World.instance is null until something assigns it again.
        instance = null;
    }

    public int size() {
        return objects.size();
    }

    public GameObject get(int i) {
        return (GameObject) objects.elementAt(i);
    }

    public void update() {
        for (int i = 0; i < objects.size(); i++) {
            get(i).update();
        }
    }

    public void render(Graphics3D graphics3d) {
        for (int i = 0; i < objects.size(); i++) {
            get(i).render(graphics3d);
        }
    }

    /**
     * True when the footprint overlaps an object whose collided() reports a hit.
     */
    public boolean hit(Vertex[] footprint) {
        for (int i = 0; i < objects.size(); i++) {
            Vertex[] shape = (Vertex[]) shapes.elementAt(i);
            // collided() is only asked of objects whose shapes overlap the footprint.
            if (overlaps(footprint, shape) && get(i).collided()) {
                return true;
            }
        }
        return false;
    }

    private static boolean overlaps(Vertex[] a, Vertex[] b) {
        // Overlap means any of the four corners of one quad lies inside the other; both arrays
        // need at least four vertices.
        for (int i = 0; i < 4; i++) {
            if (GeometryMath.isPointInPolygon(a[i], b) || GeometryMath.isPointInPolygon(b[i], a)) {
                return true;
            }
        }
        return false;
    }
}
