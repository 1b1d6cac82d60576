package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A box of text (wrapped to the box width) that scrolls up and down, with a scroll bar at its
 * right edge. The scroll position is the value, from min to max: min shows the top of the text,
 * max its end. A press and a drag move the text with the pointer; move steps it a line at a time.
 */
public final class Slider
{
    private static final int BAR_WIDTH = 6;

    private int id;
    private TextLabel label;
    private int width;
    private int height;
    private int lineHeight;
    private int value;
    private int min = 0;
    private int max = 255;
    private boolean pressed;
    private int lastY;
    private float scroll;          // pixels the text is moved up by

    public Slider(int id, String text, int width, int height, int value, boolean flag)
    {
        this.id = id;
        this.width = width;
        this.height = height;
        this.lineHeight = FontUtils.lineHeight(0);
        // Wrapped to the box width less the bar and a 4-pixel gap.
        this.label = new TextLabel(0, text, width - BAR_WIDTH - 4, this.lineHeight, true);
        this.label.setColor(0x302619, 255);
        this.value = value;
        this.scroll = 0.0F;
    }

    public final void setRange(int min, int max)
    {
        this.min = min;
        // A max below min is raised to min; the range is then 0, and the value stays at min.
        this.max = max > min ? max : min;
        // Clamps the current value into the new range and recomputes the scroll.
        setValue(this.value);
    }

    /** How far the text can move up: its height less the box height, at least 0. */
    private int maxScroll()
    {
        int over = this.label.getHeight() - this.height;
        return over > 0 ? over : 0;
    }

    private void setValue(int value)
    {
        if (value < this.min)
            value = this.min;
        if (value > this.max)
            value = this.max;
        this.value = value;
        int range = this.max - this.min;
        // With range 0..255 and maxScroll 510, value 128 gives scroll 256.
        this.scroll = range == 0 ? 0.0F : (float)(value - this.min) * maxScroll() / range;
    }

    private void setScroll(float scroll)
    {
        int limit = maxScroll();
        if (scroll < 0.0F)
            scroll = 0.0F;
        if (scroll > limit)
            scroll = limit;
        this.scroll = scroll;
        int range = this.max - this.min;
        // The reverse of setValue, rounded: scroll 255 of 510 over range 255 gives 127.5 + 0.5,
        // that is 128.
        this.value = limit == 0 ? this.min : this.min + (int)(scroll * range / limit + 0.5F);
    }

    public final int getValue()
    {
        return this.value;
    }

    public final void press(int y)
    {
        this.pressed = true;
        this.lastY = y;
    }

    public final void drag(int y)
    {
        if (!this.pressed)
            return;
        // Moving the pointer up moves the text up: from y 100 to 80 adds 20 to scroll.
        setScroll(this.scroll + (this.lastY - y));
        this.lastY = y;
    }

    public final void release(int y)
    {
        // The release position is applied before the press ends.
        drag(y);
        this.pressed = false;
    }

    /** Moves the text by delta lines (positive: further down the text). */
    public final void move(int delta)
    {
        setScroll(this.scroll + delta * this.lineHeight);
    }

    public final void draw(Graphics g, int x, int y)
    {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        // clipRect intersects with the current clip, which is saved and restored so later drawing
        // is not held to the box.
        g.clipRect(x, y, this.width, this.height);
        this.label.draw(g, x, y - (int)this.scroll);
        g.setClip(clipX, clipY, clipW, clipH);

        // scroll bar: the track and a thumb sized by the part of the text in view
        int barX = x + this.width - BAR_WIDTH;
        g.setColor(0xC8BEA0);
        g.fillRect(barX, y, BAR_WIDTH, this.height);
        int textHeight = this.label.getHeight();
        int thumb = this.height;
        if (textHeight > this.height)
            thumb = this.height * this.height / textHeight;
        if (thumb < 10)
            thumb = 10;
        int limit = maxScroll();
        // The thumb travels height - thumb pixels, so at the last scroll position its bottom meets
        // the bottom of the box.
        int thumbY = y + (limit == 0 ? 0 : (int)(this.scroll * (this.height - thumb) / limit));
        g.setColor(0x302619);
        g.fillRect(barX, thumbY, BAR_WIDTH, thumb);
    }
}
