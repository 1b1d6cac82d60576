/*
 * Base for teaser scenes. It holds the stage counter, the current label, the per-stage timers and
 * the load flag that subclasses drive, and it maps the select key to a tap. It reports itself as
 * not opaque.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TeaserScene extends Scene {
    protected Game game;
    int stage;
    Label stageLabel;
    float elapsed;
    long stageStart;
    boolean initialized;

    TeaserScene(Game game) {
        this.game = game;
        this.initialized = false;
    }

    public boolean isOpaque() {
        return false;
    }

    public void paint(Graphics g) {
    }

    /**
     * Draws ElementCatalog.tapToSkipText centred, one line per newline, with the first line at 16 pixels plus
     * one line height above the bottom.
     */
    protected static void drawCaption(Graphics g, Game game) {
        game.fontBold.setRgbAlpha(255, 255, 255, 255);
        String text = ElementCatalog.tapToSkipText;
        TextRenderer2 font = game.fontBold;
        float centerX = game.screenWidth / 2;
        // Later lines each move down by FontUtils.lineHeight of the bold font.
        float baseY = game.screenHeight - 16 - font.lineHeight;
        g.setColor(font.color);
        int lineHeight = FontUtils.lineHeight(font.font);

        int start;
        for (start = 0; start < text.length(); baseY += lineHeight) {
            // For "A\nB", the first pass cuts at index 1 and draws "A". The second pass finds no
            // newline, takes the rest as "B", and start reaches the length, ending the loop.
            int end = text.indexOf(10, start);
            if (end < 0) {
                end = text.length() - 1;
            }

            String line;
            if (text.charAt(end) == '\n') {
                line = text.substring(start, end);
            } else {
                line = text.substring(start, end + 1);
            }

            // Carriage returns become spaces and the trim drops them, so "\r\n" line endings leave
            // no stray characters.
            line = line.replace('\r', ' ');
            line = line.trim();
            start = end + 1;
            FontUtils.drawText(g, line, (int)centerX, (int)baseY, Graphics.TOP | Graphics.HCENTER, font.font);
        }

    }

    public final boolean handleKey(int keyCode) {
        boolean handled = false;
        if (Scene.isSelectKey(keyCode)) {
            handled = true;
            // The tap lands 65 pixels above the bottom, which is inside Teaser3Scene's skip band
            // of 80 to 50 pixels above it.
            this.onTap(0, this.game.screenHeight - 65);
        }

        return handled;
    }
}
