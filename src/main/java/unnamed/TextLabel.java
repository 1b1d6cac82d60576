package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A text laid out once in a font: one line, or several lines split at '\n' and, when maxWidth
 * is above 0, wrapped at spaces to that width. Knows its size and draws itself from its top
 * left corner.
 */
public final class TextLabel
{
    private int font;
    private Vector lines = new Vector();
    private int lineHeight;
    private int width;
    private int color = 0x000000;
    private int alpha = 255;

    public TextLabel(int font, String text)
    {
        this(font, text, 0, FontUtils.lineHeight(font), false);
    }

    public TextLabel(int font, String text, int maxWidth, int lineHeight, boolean multiline)
    {
        this.font = font;
        // A lineHeight of 0 or less falls back to the font's own line height.
        this.lineHeight = lineHeight > 0 ? lineHeight : FontUtils.lineHeight(font);
        // Null text is treated as empty, which gives one empty line: width 0 and height of one
        // line.
        if (text == null)
            text = "";
        if (!multiline) {
            // In single-line mode, line breaks become spaces.
            addLine(text.replace('\n', ' ').replace('\r', ' '));
            return;
        }
        int start = 0;
        // The <= gives a trailing '\n' its own empty line: "a\n" lays out as "a" and "". Empty
        // text gives one empty line.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0)
                end = text.length();
            String paragraph = text.substring(start, end).replace('\r', ' ');
            if (maxWidth > 0)
                wrap(paragraph, maxWidth);
            else
                addLine(paragraph);
            start = end + 1;
        }
    }

    /** Splits one paragraph into lines no wider than maxWidth, breaking at spaces. */
    private void wrap(String paragraph, int maxWidth)
    {
        String line = "";
        int pos = 0;
        int length = paragraph.length();
        while (pos < length) {
            int next = paragraph.indexOf(' ', pos);
            if (next < 0)
                next = length;
            String word = paragraph.substring(pos, next);
            String candidate = line.length() == 0 ? word : line + " " + word;
            // A word wider than maxWidth is never split; it gets a line of its own and the label
            // grows wider than maxWidth.
            if (line.length() > 0 && FontUtils.textWidth(candidate, this.font) > maxWidth) {
                addLine(line);
                line = word;
            }
            else {
                line = candidate;
            }
            pos = next + 1;
        }
        // Added even when empty, so an empty paragraph still takes one line height.
        addLine(line);
    }

    private void addLine(String line)
    {
        this.lines.addElement(line);
        int w = FontUtils.textWidth(line, this.font);
        // The width is that of the widest line.
        if (w > this.width)
            this.width = w;
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final int getHeight()
    {
        // Three lines at a line height of 12 give a height of 36.
        return this.lines.size() * this.lineHeight;
    }

    /** alpha 0 hides the text; MIDP draws text only fully opaque. */
    public final void setColor(int rgb, int alpha)
    {
        this.color = rgb;
        this.alpha = alpha;
    }

    public final void draw(Graphics g, int x, int y)
    {
        if (this.alpha <= 0)
            return;
        g.setColor(this.color);
        for (int i = 0; i < this.lines.size(); i++) {
            FontUtils.drawString(g, (String)this.lines.elementAt(i), x, y + i * this.lineHeight, Graphics.TOP | Graphics.LEFT, this.font);
        }
    }
}
