/*
 * Toolbar button placed at 3, 3 that draws exactly as its base does.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HeaderIcon extends ToolbarButton {
    HeaderIcon(int x, int y) {
        super(3, 3);
    }

    final void draw(Graphics g) {
        super.draw(g);
    }
}
