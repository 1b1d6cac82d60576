package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * Draws text with the current color and caches one TextLabel per distinct text for size lookups
 * and drawing.
 */
public final class TextRenderer2
{
    private Hashtable entries = new Hashtable(); // TextLabel objects keyed by their text

    public int lineHeight;
    public int color = 0x00000000;
    private int alpha = 255;
    public int font = 0;

    /**
     * The font argument is not stored; lineHeight is always taken from font 0.
     */
    public TextRenderer2(int font)
    {
        this.lineHeight = FontUtils.lineHeight(0);
    }

    public final void setRgb(int r, int g, int b)
    {
        this.color = (r << 16) | (g << 8) | b;
    }

    /**
     * The alpha argument is ignored and alpha is reset to 255.
     */
    public final void setRgbAlpha(int r, int g, int b, int a)
    {
        this.color = (r << 16) | (g << 8) | b;
        this.alpha = 255;
    }

    public final float textWidth(String text)
    {
        return measureWidth(text);
    }

    /**
     * Uses the cached label size when the text was added, otherwise measures the raw string with
     * the current font.
     */
    public final float measureWidth(String text)
    {
        float width = 0;
        TextLabel label;
        if ( (label = (TextLabel) this.entries.get(text)) != null)
            width = label.getWidth();
        else
            width = FontUtils.textWidth(text, this.font);
        return width;
    }

    public final float measureHeight(String text)
    {
        float height = 0;
        TextLabel label;
        if ( (label = (TextLabel) this.entries.get(text)) != null)
            height = label.getHeight();
        else
            height = FontUtils.lineHeight(this.font);
        return height;
    }

    // Draws the text line by line, splitting at '\n'
    public final void drawText(Graphics graphics, String text, float x, float y)
    {
        graphics.setColor(color);

        // y is taken as the baseline of the first line, so one line height is subtracted to get
        // the top.
        y -= this.lineHeight;

       // Each pass consumes one line; with no further '\n' the rest of the string up to its last
       // character is taken.
       for ( int start = 0, end, lineHeight = FontUtils.lineHeight(this.font); start < text.length(); )
       {
           if ( (end = text.indexOf('\n', start)) < 0)
               end = text.length() - 1;
           String line;

           if ( text.charAt(end) == '\n')
               line = text.substring(start, end );
           else
               line = text.substring(start, end + 1 );

           // Carriage returns become spaces before trimming, so "\r\n" endings leave no stray
           // character.
           String trimmed = line.replace('\r', ' ').trim();
           start = end + 1;

           FontUtils.drawString(graphics, trimmed, (int)x, (int)y, Graphics.TOP | Graphics.LEFT, this.font);
           y += lineHeight;
       }
    }

    // Retrieves the width of the entry with the given id;
    // returns 0 if no entry was added for this id
    public final int widthOf(String text)
    {
        int width = 0;
        TextLabel label;
        if ( (label = (TextLabel) this.entries.get(text)) != null )
            width = label.getWidth();
        return width;
    }

    // Retrieves the height of the entry with the given id;
    // returns 0 if no entry was added for this id
    public final int heightOf(String text)
    {
        int height = 0;
        TextLabel label;
        if ( (label = (TextLabel) this.entries.get(text)) != null )
            height = label.getHeight();
        return height;
    }

    // Removes the entry with the given id
    public final void removeEntry(String text)
    {
        // Null or empty ids are ignored rather than looked up.
        if (text == null || text.length() == 0)
            return;

        if (this.entries.get(text) != null)
            this.entries.remove(text);
    }

    // Adds an entry for the given text; returns quietly if it is already present
    public final void addText(String text)
    {
        if (this.entries.containsKey(text))
        {
            return;
        }

        entries.put(text, new TextLabel(this.font, text));
    }

    /**
     * The multiline flag is ignored here; the label is always built multiline with no width limit.
     */
    public final void addText(String text, boolean multiline)
    {
        if (this.entries.containsKey(text))
        {
            return;
        }

        entries.put(text, new TextLabel(this.font, text, 0, this.lineHeight, true));
    }

    public final void addText(String text, int maxWidth, boolean multiline)
    {
        if (this.entries.containsKey(text))
        {
            return;
        }

        entries.put(text, new TextLabel(this.font, text, maxWidth, this.lineHeight, multiline));
    }

    // Draws the entry with the given id using the current color and alpha;
    // does nothing if no entry was added for this id
    public final void draw(Graphics g, String text, float x, float y)
    {
        // Same baseline-to-top shift as drawText.
        y -= FontUtils.lineHeight(this.font);

        TextLabel label;
        if ( (label = (TextLabel) this.entries.get(text)) != null)
        {
            label.setColor(this.color, this.alpha);
            label.draw(g, (int)x, (int)y);
        }
    }
}
