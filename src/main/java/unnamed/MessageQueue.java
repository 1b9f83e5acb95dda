/*
 * Keeps each message's text and end time at the same index in two parallel vectors. render drops
 * the expired messages, then stacks the rest, centred, from a third of the way down the screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Short messages over the game, each shown until its time runs out.
public final class MessageQueue {
    private final Vector texts = new Vector();
    private final Vector ends = new Vector();

    public void post(String text, int millis) {
        texts.addElement(text);
        // A message posted with 1000 at time t is dropped by the first render after t + 1000.
        ends.addElement(new Long(System.currentTimeMillis() + millis));
    }

    public static void render(Graphics g, MessageQueue queue) {
        long now = System.currentTimeMillis();
        int y = Screen.height / 3;
        // Walking backward means removals leave the unvisited indices unchanged.
        for (int i = queue.texts.size() - 1; i >= 0; i--) {
            if (((Long) queue.ends.elementAt(i)).longValue() < now) {
                queue.texts.removeElementAt(i);
                queue.ends.removeElementAt(i);
            }
        }
        for (int i = 0; i < queue.texts.size(); i++) {
            String text = (String) queue.texts.elementAt(i);
            GameManager.font.drawString(text, g, Screen.width / 2 - GameManager.font.stringWidth(text) / 2, y);
            y += GameManager.font.lineHeight();
        }
    }
}
