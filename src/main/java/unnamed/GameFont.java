/*
 * Draws black text in the bold medium system font, top-left anchored, and measures strings and
 * line height with that font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameFont {
    private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    public int lineHeight() {
        return font.getHeight();
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    public void drawString(String s, Graphics g, int x, int y) {
        g.setFont(font);
        g.setColor(0);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
