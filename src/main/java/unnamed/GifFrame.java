package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One animation frame: its image and display delay, in milliseconds when TextLayout builds it.
 */
final class GifFrame {
    public Image image;
    public int delay;

    public GifFrame(Image image, int delay) {
        this.image = image;
        this.delay = delay;
    }
}
