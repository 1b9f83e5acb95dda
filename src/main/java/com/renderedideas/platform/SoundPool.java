/*
 * Holds sounds keyed by integer id in a Hashtable; putting an id again replaces its sound, and get
 * returns null for an unknown id.
 */
package com.renderedideas.platform;

import java.util.Enumeration;
import java.util.Hashtable;

public final class SoundPool {
    private final Hashtable sounds = new Hashtable();

    public void put(int id, Sound sound) {
        sounds.put(new Integer(id), sound);
    }

    public Sound get(int id) {
        return (Sound) sounds.get(new Integer(id));
    }

    public Object[] getSounds() {
        Object[] all = new Object[sounds.size()];
        int i = 0;
        // The order follows the table's enumeration, not the order of put.
        for (Enumeration e = sounds.elements(); e.hasMoreElements(); ) {
            all[i++] = e.nextElement();
        }
        return all;
    }

    public void close() {
        // Only the entries go; their players are not closed here.
        sounds.clear();
    }
}
