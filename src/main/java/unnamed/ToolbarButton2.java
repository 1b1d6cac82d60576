package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Represents a toolbar button with an image and a type, used to create buttons in the menu toolbar.
 */
public class ToolbarButton2 extends Transform {
    int type;
    private Picture image;
    float pressTimer;

    /**
     * Creates a toolbar button.
     * 
     * @param type    the type of the button, which determines its behavior
     * @param image   the file path of the button's image
     * @param x       the x-coordinate of the button's position
     * @param y       the y-coordinate of the button's position
     */
    ToolbarButton2(int type, String image, float x, float y) {
        this.type = type;
        this.pressTimer = 0.0f;

        Game.getInstance().getImageLoader();
        this.image = ImageLoader.load(image);
        
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
        // An image with zero width or height gets a 48 x 48 hit box, so the button can still be
        // touched.
        if (this.width == 0f || this.height == 0f) {
            this.width = (this.height = 48.0f);
        }

        this.x = x;
        this.y = y;
    }

    /**
     * Paints the toolbar button. A button of type 5 is not drawn but calls Game.noOp() instead.
     * A pressed button is drawn slightly enlarged, otherwise the image is drawn at its position.
     *
     * @param graphics the graphics object to paint the toolbar button on
     */
    void paint(Graphics graphics) {
        // Type 5 is never drawn; each paint call runs the purchase handling instead.
        if (type == 5) {
            Game.getInstance();
            Game.noOp();
            return;
        }
        if (this.pressTimer > 0.0f) {
            // A pressed button is drawn 1 px up and left and 2 px wider and taller.
            this.image.draw(graphics, this.x - 1.0f, this.y - 1.0f, 2 + this.width, 2 + this.height);
        }
        else {
            this.image.draw(graphics, this.x, this.y);
        }
    }

    /**
     * Updates the button's press timer. Decrements the timer by 0.05f each frame.
     */
    void tick() {
        if (this.pressTimer > 0.0f) {
            // A press timer of 0.1 lasts two ticks at 0.05 per tick.
            this.pressTimer -= 0.05f;
            if (this.pressTimer < 0.0f) {
                this.pressTimer = 0.0f;
            }
        }
    }
}
