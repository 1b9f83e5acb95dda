/*
 * Grows a list of objects in insertion order over a Vector; get throws for an index outside 0 to
 * size minus one.
 */
package com.renderedideas.platform;

import java.util.Vector;

public final class EntityList {
    private final Vector items = new Vector();

    public void add(Object item) {
        items.addElement(item);
    }

    public Object get(int i) {
        return items.elementAt(i);
    }

    public int size() {
        return items.size();
    }

    /**
     * Keeps the storage for reuse, unlike reset.
     */
    public void clear() {
        items.removeAllElements();
    }

    // Empties the list and frees its storage.
    public void reset() {
        items.removeAllElements();
        items.trimToSize();
    }
}
