package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A teaser picture: one image or a cycle of frames at a position that can drift down (speedY),
 * spin and fade. alpha runs from 0 (invisible) to 1 (opaque). The spin is kept in angle but not
 * drawn: MIDP cannot rotate an image.
 */
public final class Sprite extends Transform
{
    /** Ticks each frame stays on screen. */
    public int frameDelay = 5;
    public float speedY = 0.0F;
    public float offsetX = 0.0F;
    public float offsetY = 0.0F;

    private Picture[] frames = new Picture[0];
    private int frame;
    private int ticks;
    private float spin;
    private boolean fixedSize;
    private float startX;
    private float startY;

    public Sprite(float x, float y)
    {
        // The start position is kept so that reset() can return to it.
        this.x = this.startX = x;
        this.y = this.startY = y;
        this.visible = true;
        this.alpha = 1.0F;
    }

    /**
     * A sprite drawn at w x h that turns by spin degrees an update.
     */
    public Sprite(float x, float y, float spin, float w, float h)
    {
        this(x, y);
        this.spin = spin;
        this.width = w;
        this.height = h;
        // With a fixed size, loading frames keeps w x h instead of taking the first frame's size.
        this.fixedSize = true;
    }

    public final void load(String path)
    {
        setFrameList(new String[] { path });
    }

    public final void load(String first, String second, String third)
    {
        setFrameList(new String[] { first, second, third });
    }

    public final void loadFrames(String path)
    {
        setFrameList(new String[] { path });
    }

    public final void loadFrames(String first, String second, String third)
    {
        setFrameList(new String[] { first, second, third });
    }

    private void setFrameList(String[] paths)
    {
        this.frames = new Picture[paths.length];
        for (int i = 0; i < paths.length; i++) {
            this.frames[i] = ImageLoader.loadPicture(paths[i]);
        }
        // Only the first frame sets the size, and every frame is drawn at that width and height.
        if (!this.fixedSize && this.frames.length > 0) {
            this.width = this.frames[0].getWidth();
            this.height = this.frames[0].getHeight();
        }
        this.frame = 0;
        this.ticks = 0;
    }

    public final void update()
    {
        this.y += this.speedY;
        this.angle += this.spin;
        // The % keeps the sign, so the angle stays between -360 and 360: 365 becomes 5 and -370
        // becomes -10.
        if (this.angle >= 360.0F || this.angle <= -360.0F)
            this.angle %= 360.0F;
        // A single frame never advances and its tick count stays 0.
        if (this.frames.length > 1) {
            this.ticks++;
            if (this.ticks >= this.frameDelay) {
                this.ticks = 0;
                // With frameDelay 5 and three frames, the frame changes every 5 updates and wraps
                // from 2 back to 0 after 15 updates.
                this.frame = (this.frame + 1) % this.frames.length;
            }
        }
    }

    /** Back to the first frame, the start position and no turn. */
    public final void reset()
    {
        this.frame = 0;
        this.ticks = 0;
        this.angle = 0.0F;
        this.x = this.startX;
        // Alpha, visibility and the spin rate are left as they are.
        this.y = this.startY;
    }

    public final void paint(Graphics g)
    {
        // Nothing is drawn before a load, because the frame list is empty.
        if (!this.visible || this.frames.length == 0 || this.alpha <= 0.0F)
            return;
        Picture picture = this.frames[this.frame];
        // alpha 0.5 gives 127.5.
        picture.setAlpha(this.alpha * 255.0F);
        picture.draw(g, this.x + this.offsetX, this.y + this.offsetY, this.width, this.height);
        // Put back to opaque so that the next draw of this picture does not inherit the fade.
        picture.setAlpha(255.0F);
    }

    public final void draw(Graphics g)
    {
        paint(g);
    }
}
