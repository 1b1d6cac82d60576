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

    public final float textWidth(String id)
    {
        return measureWidth(id);
    }

    /**
     * Uses the cached label size when the text was added, otherwise measures the raw string with
     * the current font.
     */
    public final float measureWidth(String id)
    {
        float width = 0;
        TextLabel label;
        if ( (label = (TextLabel) this.entries.get(id)) != null)
            width = label.getWidth();
        else
            width = FontUtils.textWidth(id, this.font);
        return width;
    }

    public final float measureHeight(String id)
    {
        float height = 0;
        TextLabel label;
        if ( (label = (TextLabel) this.entries.get(id)) != null)
            height = label.getHeight();
        else
            height = FontUtils.lineHeight(this.font);
        return height;
    }

    // Draws the text line by line, splitting at '\n'
    public final void drawText(Graphics graphics, String id, float x, float y)
    {
        graphics.setColor(color);

        // y is taken as the baseline of the first line, so one line height is subtracted to get
        // the top.
        y -= this.lineHeight;

       // Each pass consumes one line; with no further '\n' the rest of the string up to its last
       // character is taken.
       for ( int curSamePos = 0, linesEnd, lineHeight = FontUtils.lineHeight(this.font); curSamePos < id.length(); )
       {
           if ( (linesEnd = id.indexOf('\n', curSamePos)) < 0)
               linesEnd = id.length() - 1;
           String field3;

           if ( id.charAt(linesEnd) == '\n')
               field3 = id.substring(curSamePos, linesEnd );
           else
               field3 = id.substring(curSamePos, linesEnd + 1 );

           // Carriage returns become spaces before trimming, so "\r\n" endings leave no stray
           // character.
           String field2 = field3.replace('\r', ' ').trim();
           curSamePos = linesEnd + 1;

           // Anchor 20 is top-left in Graphics (TOP | LEFT).
           FontUtils.drawString(graphics, field2, (int)x, (int)y, 20, this.font);
           y += lineHeight;
       }
    }

    // Retrieves the width of the entry with the given id;
    // returns 0 if no entry was added for this id
    public final int widthOf(String id)
    {
        int width = 0;
        TextLabel tli;
        if ( (tli = (TextLabel) this.entries.get(id)) != null )
            width = tli.getWidth();
        return width;
    }

    // Retrieves the height of the entry with the given id;
    // returns 0 if no entry was added for this id
    public final int heightOf(String id)
    {
        int height = 0;
        TextLabel tli;
        if ( (tli = (TextLabel) this.entries.get(id)) != null )
            height = tli.getHeight();
        return height;
    }

    // Removes the entry with the given id
    public final void removeEntry(String id)
    {
        // Null or empty ids are ignored rather than looked up.
        if (id == null || id.length() == 0)
            return;

        TextLabel tli;
        if ( (tli = (TextLabel) this.entries.get(id)) != null )
            this.entries.remove(id);
    }

    // Adds an entry for the given text; returns quietly if it is already present
    public final void addText(String id)
    {
        if (this.entries.containsKey(id))
        {
            return;
        }

        TextLabel tli = new TextLabel(this.font, id);
        entries.put(id, tli);
    }

    /**
     * The multiline flag is ignored here; the label is always built multiline with no width limit.
     */
    public final void addText(String id, boolean multiline)
    {
        if (this.entries.containsKey(id))
        {
            return;
        }

        TextLabel tli = new TextLabel(this.font, id, 0, this.lineHeight, true);
        entries.put(id, tli);
    }

    public final void addText(String id, int maxWidth, boolean multiline)
    {
        if (this.entries.containsKey(id))
        {
            return;
        }

        TextLabel tli = new TextLabel(this.font, id, maxWidth, this.lineHeight, multiline);
        entries.put(id, tli);
    }

    // Draws the entry with the given id using the current color and alpha;
    // does nothing if no entry was added for this id
    public final void draw(Graphics g, String id, float x, float y)
    {
        // Same baseline-to-top shift as drawText.
        y -= FontUtils.lineHeight(this.font);

        TextLabel tli;
        if ( (tli = (TextLabel) this.entries.get(id)) != null)
        {
            tli.setColor(this.color, this.alpha);
            tli.draw(g, (int)x, (int)y);
        }
    }
}
