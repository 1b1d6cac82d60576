/*
 * Toolbar button that draws itself, then the recipe log's image just past its right edge, with
 * factor 0.6.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class PortraitIcon extends ToolbarButton {
    PortraitIcon(int x, int y) {
        super(5, 4);
    }

    final void draw(Graphics g) {
        super.draw(g);
        Game.getInstance().recipeLog.draw(g, Game.getInstance().recipeLog.image, this.x + this.width, this.y, 0.6F);
    }
}
