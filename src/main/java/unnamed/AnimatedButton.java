package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Toolbar button that draws an animation frame over its image. The animation plays through six frames
 * after an idle countdown runs out.
 */
public final class AnimatedButton extends ToolbarButton2 {
    private Vector frames = new Vector();
    private int frameDelay;
    /**
     * The animation starts on frame 5, the last one, so nothing plays until the idle countdown
     * runs out.
     */
    private int frameIndex = 5;
    
    int idleCountdown;

    /**
     * Creates an animated button with six animation frames. The button always gets type 3.
     * 
     * @param buttonId   ignored
     * @param buttonPath path of the button image
     * @param omgPath1   path of the first animation frame
     * @param omgPath2   path of the second animation frame
     * @param omgPath3   path of the third animation frame
     * @param omgPath4   path of the fourth animation frame
     * @param omgPath5   path of the fifth animation frame
     * @param omgPath6   path of the sixth animation frame
     * @param x          the button's position on the X-axis
     * @param y          the button's position on the Y-axis
     */
    public AnimatedButton(int buttonId, String buttonPath, String omgPath1, String omgPath2, String omgPath3, String omgPath4, String omgPath5, String omgPath6, float x, float y) {
        super(3, buttonPath, x, y);
        frameDelay = 0;

        // The first animation waits 500 ticks; later ones wait 1000, and beforeUpdate can cut this
        // to 1.
        idleCountdown = 500;
        Game.getInstance().getImageLoader();

        this.frames.addElement(ImageLoader.load(omgPath1));
        Game.getInstance().getImageLoader();

        this.frames.addElement(ImageLoader.load(omgPath2));
        Game.getInstance().getImageLoader();

        this.frames.addElement(ImageLoader.load(omgPath3));
        Game.getInstance().getImageLoader();

        this.frames.addElement(ImageLoader.load(omgPath4));
        Game.getInstance().getImageLoader();

        this.frames.addElement(ImageLoader.load(omgPath5));
        Game.getInstance().getImageLoader();

        this.frames.addElement(ImageLoader.load(omgPath6));
    }

    /**
     * Paints the button and then its current animation frame at the button's position.
     *
     * @param graphics the graphics to draw on
     */
    final void paint(Graphics graphics) {
        super.paint(graphics);
        ((Picture)this.frames.elementAt(this.frameIndex)).draw(graphics, this.x, this.y);
    }

    /**
     * Ticks the button. While the frame delay runs, the frame index advances every 10 ticks up to the last frame.
     * When the idle countdown runs out, the animation restarts at frame 0 and the countdown is set to 1000.
     */
    final void tick() {
        super.tick();
        if (this.frameDelay > 0) {
            --this.frameDelay;
            // The animation advances one frame every 10 ticks, so frames 0 to 5 take about 50
            // ticks, then it holds on frame 5.
            if (this.frameDelay <= 0 && this.frameIndex < 5) {
                ++this.frameIndex;
                this.frameDelay = 10;
            }
        }

        if (this.idleCountdown > 0) {
            --this.idleCountdown;
            if (this.idleCountdown <= 0) {
                this.frameIndex = 0;
                this.frameDelay = 10;
                this.idleCountdown = 1000;
            }
        }
    }
}
