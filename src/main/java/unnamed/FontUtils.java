/*
 * Provides static helpers: a string table read from /strings.txt on first lookup and then looked
 * up by number, simple text formatting, and text drawing with the default font. It also opens
 * links through the MIDlet and passes save writes through to SaveData. The table is parsed once
 * and kept for the rest of the run.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import mcf.Application;

/**
 * Static helpers: the string table (/strings.txt, UTF-8, one "id=text" a line), text drawing
 * with the platform font, links, and the writes into SaveData.
 */
public final class FontUtils {
    private static Hashtable strings;

    private FontUtils() {
    }

    /**
     * The method is synchronized so two threads cannot both parse the file. Once strings is set it
     * is not rebuilt, so a read that fails part way keeps whatever lines were parsed before the
     * error.
     */
    private static synchronized Hashtable table() {
        if (strings == null) {
            strings = new Hashtable();
            try {
                InputStream in = FontUtils.class.getResourceAsStream("/strings.txt");
                if (in != null) {
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    // The whole file is collected before decoding it as UTF-8, so a multi-byte
                    // character split across two chunks still decodes correctly.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    String text = new String(out.toByteArray(), "UTF-8");
                    int start = 0;
                    while (start < text.length()) {
                        int end = text.indexOf('\n', start);
                        if (end < 0) {
                            end = text.length();
                        }
                        String line = text.substring(start, end);
                        // This drops the carriage return of a CRLF line end so it does not end up
                        // in the text.
                        if (line.endsWith("\r")) {
                            line = line.substring(0, line.length() - 1);
                        }
                        int eq = line.indexOf('=');
                        // eq > 0 requires a key before the '='. The line "12 = Play" gives id 12
                        // (the key is trimmed) and text " Play" (the value is not). A non-numeric
                        // key is skipped, and a later line with the same id replaces the earlier
                        // one.
                        if (eq > 0) {
                            try {
                                int id = Integer.parseInt(line.substring(0, eq).trim());
                                strings.put(new Integer(id), unescape(line.substring(eq + 1)));
                            } catch (NumberFormatException e) {
                            }
                        }
                        start = end + 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strings;
    }

    /** "\n" in the file stands for a line break. */
    private static String unescape(String s) {
        int i = s.indexOf("\\n");
        while (i >= 0) {
            s = s.substring(0, i) + "\n" + s.substring(i + 2);
            // Searching again from i + 1 skips the newline just put in, so the file text a\nb
            // becomes a, a line break, then b.
            i = s.indexOf("\\n", i + 1);
        }
        return s;
    }

    /** The text of id, or null when the table lacks it. */
    public static String getText(int id) {
        return (String) table().get(new Integer(id));
    }

    /** The text of id, or "" when the table lacks it. */
    public static String getString(int id) {
        String s = getText(id);
        return s == null ? "" : s;
    }

    /** Puts arg in place of the first "%s" of template. */
    public static String format(String template, String arg) {
        int i = template.indexOf("%s");
        if (i < 0) {
            return template;
        }
        // Only the first %s is replaced: format("%s of %s", "3") gives "3 of %s".
        return template.substring(0, i) + arg + template.substring(i + 2);
    }

    private static Font font(int font) {
        // The font id is not used, and every id gives the platform's default font.
        return Font.getDefaultFont();
    }

    public static int lineHeight(int font) {
        return font(font).getHeight();
    }

    public static int textWidth(String s, int font) {
        return font(font).stringWidth(s);
    }

    public static void drawString(Graphics g, String s, int x, int y, int anchor, int font) {
        g.setFont(font(font));
        g.drawString(s, x, y, anchor);
    }

    public static void drawText(Graphics g, String s, int x, int y, int anchor, int font) {
        drawString(g, s, x, y, anchor, font);
    }

    /** Opens a link; the MIDlet ends when the platform asks for that. */
    public static void openUrl(String url) {
        try {
            // platformRequest returns true when the MIDlet must exit before the platform can
            // handle the request, so the MIDlet ends in that case.
            if (Application.midlet.platformRequest(url)) {
                Application.midlet.notifyDestroyed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Keeps no history: nothing to clear. */
    public static void clearHistory() {
    }

    /**
     * These writes change only SaveData's buffer, and commit or flush stores it in the record
     * store.
     */
    public static void write(int value, int off) {
        SaveData.write(value, off);
    }

    public static void write(long value, int off) {
        SaveData.write(value, off);
    }

    public static void write(boolean value, int off) {
        SaveData.write(value, off);
    }

    public static void write(String value, int off) {
        SaveData.write(value, off);
    }

    public static void writeInt(int value, int off) {
        SaveData.write(value, off);
    }

    public static void commit() {
        SaveData.flush();
    }

    public static void flush() {
        SaveData.flush();
    }
}
