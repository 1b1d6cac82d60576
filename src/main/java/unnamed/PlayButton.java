/*
 * Toolbar button with two pictures: it shows the inactive one while the game's screen id is 1 and
 * the normal one otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PlayButton extends ToolbarButton {
    private Picture inactiveImage;

    PlayButton(int x, int y) {
        super(0, 0);
    }

    /**
     * Must run before draw, since draw uses both pictures. The normal picture goes through the
     * base class's loadImage.
     */
    final void load(String imagePath, String imagePathInactive) {
        super.loadImage(imagePath);
        Game.getInstance().getImageLoader();
        this.inactiveImage = ImageLoader.load(imagePathInactive);
    }

    final void draw(Graphics g) {
        if (Game.getInstance().getScreenId() == 1) {
            this.inactiveImage.draw(g, this.x, this.y);
        } else {
            this.image.draw(g, this.x, this.y);
        }

    }
}
