package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A picture at a position that can be drawn, animated and hit-tested.
 * One image: always drawn. Two images (off, on): the one matching enabled is drawn.
 * Four images: while animated, all four are cycled from startFrame on; otherwise the first is
 * drawn while disabled and the other three are cycled while enabled. An empty path ("") is a
 * frame that draws nothing.
 */
public class Button extends Transform
{
    /** Ticks each frame of a cycle stays on screen. */
    private static final int FRAME_TICKS = 5;

    public boolean enabled;
    public boolean animated;
    public int startFrame;
    /** Horizontal offset in pixels the image is drawn at, for a swaying button. */
    public float swing;

    /**
     * Starts empty, so currentFrame gives -1 and nothing is drawn until frames are loaded.
     */
    private Picture[] frames = new Picture[0];
    private int ticks;

    public Button(float x, float y)
    {
        this.x = x;
        this.y = y;
        this.visible = true;
        this.alpha = 255.0F;
        this.enabled = true;
        this.animated = false;
        this.startFrame = 0;
        this.swing = 0.0F;
    }

    public final void loadImage(String path)
    {
        setFrameList(new String[] { path });
    }

    public final void setImage(String path)
    {
        setFrameList(new String[] { path });
    }

    public final void loadImages(String off, String on)
    {
        setFrameList(new String[] { off, on });
    }

    public final void loadImages(String first, String second, String third, String fourth)
    {
        setFrameList(new String[] { first, second, third, fourth });
    }

    public final void setImages(String first, String second, String third, String fourth)
    {
        setFrameList(new String[] { first, second, third, fourth });
    }

    public final void setFrames(String first, String second, String third, String fourth)
    {
        setFrameList(new String[] { first, second, third, fourth });
    }

    /** Loads the frames; the size is that of the largest one. */
    private void setFrameList(String[] paths)
    {
        this.frames = new Picture[paths.length];
        this.width = 0.0F;
        this.height = 0.0F;
        for (int i = 0; i < paths.length; i++) {
            // A null or empty path leaves a null slot. It still counts toward the frame count but
            // adds no size and draws nothing.
            if (paths[i] == null || paths[i].length() == 0)
                continue;
            this.frames[i] = ImageLoader.loadPicture(paths[i]);
            // The size is the maximum over all frames: frames of 40x20 and 30x35 give 40x35.
            if (this.frames[i].getWidth() > this.width)
                this.width = this.frames[i].getWidth();
            if (this.frames[i].getHeight() > this.height)
                this.height = this.frames[i].getHeight();
        }
        this.ticks = 0;
    }

    /** The frame to draw now, or -1 for none. */
    private int currentFrame()
    {
        int count = this.frames.length;
        if (count == 0)
            return -1;
        if (count == 1)
            return 0;
        // With two frames, animated and ticks play no part.
        if (count == 2)
            return this.enabled ? 1 : 0;
        // Each frame lasts FRAME_TICKS ticks: ticks 12 gives step 2.
        int step = this.ticks / FRAME_TICKS;
        if (this.animated)
            return (this.startFrame + step) % count;
        if (!this.enabled)
            return 0;
        // While enabled, the cycle skips frame 0: steps 0, 1, 2, 3 show frames 1, 2, 3, 1.
        return 1 + step % (count - 1);
    }

    public void update()
    {
        this.ticks++;
        // keeps the counter small; a whole number of every cycle length
        if (this.ticks >= FRAME_TICKS * 12 * 100)
            this.ticks = 0;
    }

    public void paint(Graphics g)
    {
        if (!this.visible)
            return;
        int frame = currentFrame();
        if (frame < 0 || this.frames[frame] == null)
            return;
        Picture picture = this.frames[frame];
        // The alpha is set to 255 again after drawing, so whatever draws this Picture next is not
        // faded by this button's alpha.
        picture.setAlpha(this.alpha);
        picture.draw(g, this.x + this.swing, this.y);
        picture.setAlpha(255.0F);
    }

    /** Edges are inclusive; a hidden button holds no point. */
    public final boolean contains(int x, int y)
    {
        // The hit box uses x without swing, so a swaying button is tested at its resting place.
        return this.visible && x >= this.x && x <= this.x + this.width
            && y >= this.y && y <= this.y + this.height;
    }
}
