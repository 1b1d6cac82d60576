package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image loaded from a resource path. A path that cannot be read gives an empty picture
 * (width and height 0) that draws nothing, so a loaded picture is never null.
 * Scaling is done pixel by pixel (nearest neighbour); alpha and tint are applied the same way.
 * Pivot and angle are kept but not drawn: MIDP cannot rotate an image.
 */
public final class Picture
{
    public Image image;
    public int width;
    public int height;

    private float pivotX;
    private float pivotY;
    private float angle;
    private float alpha = 255.0f;
    private int tintR = 255;
    private int tintG = 255;
    private int tintB = 255;

    private int[] pixels;      // the image's ARGB pixels, read once when first needed
    private Image cached;      // the last scaled, faded or tinted copy
    private int cachedWidth = -1;
    private int cachedHeight = -1;
    private int cachedKey = -1;

    public Picture(String path)
    {
        try {
            // The path is given without a leading slash: "img/a.png" is read as "/img/a.png".
            this.image = Image.createImage("/" + path);
        }
        catch (Exception e) {
            // A failed load leaves image null and the size 0, so both draw methods return at once.
            this.image = null;
        }
        if (this.image != null) {
            this.width = this.image.getWidth();
            this.height = this.image.getHeight();
        }
    }

    public Picture(Image image)
    {
        this.image = image;
        if (image != null) {
            this.width = image.getWidth();
            this.height = image.getHeight();
        }
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final int getHeight()
    {
        return this.height;
    }

    public final int width()
    {
        return this.width;
    }

    public final int height()
    {
        return this.height;
    }

    public final void setPivot(float x, float y)
    {
        this.pivotX = x;
        this.pivotY = y;
    }

    public final void setRotation(float angle)
    {
        this.angle = angle;
    }

    public final void setAngle(float angle)
    {
        this.angle = angle;
    }

    public final float getAngle()
    {
        return this.angle;
    }

    /** Alpha from 0 (invisible) to 255 (opaque). */
    public final void setAlpha(float alpha)
    {
        this.alpha = alpha;
    }

    /** Colour multiplied into every pixel, 0 to 255 a channel; a is taken as the alpha. */
    public final void setTint(float r, float g, float b, float a)
    {
        this.tintR = clamp255(r);
        this.tintG = clamp255(g);
        this.tintB = clamp255(b);
        this.alpha = a;
    }

    public final void draw(Graphics g, float x, float y)
    {
        draw(g, x, y, this.width, this.height);
    }

    public final void draw(Graphics g, float x, float y, float w, float h)
    {
        if (this.image == null || g == null)
            return;
        // An alpha above 255 draws opaque; 0 or below draws nothing.
        int a = clamp255(this.alpha);
        if (a <= 0)
            return;
        int dw = (int)w;
        int dh = (int)h;
        if (dw <= 0 || dh <= 0)
            return;
        boolean plain = a >= 255 && this.tintR == 255 && this.tintG == 255 && this.tintB == 255;
        // Unscaled, opaque and untinted: the image is drawn directly and no copy is built.
        if (plain && dw == this.width && dh == this.height) {
            g.drawImage(this.image, (int)x, (int)y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        // For opaque and untinted, the key is 0xFFFFFFFF, the same -1 the cache starts with. The
        // null test on cached keeps the first scaled draw from being skipped.
        int key = (a << 24) | (this.tintR << 16) | (this.tintG << 8) | this.tintB;
        // Only one copy is kept, so alternating between two sizes, alphas or tints rebuilds it on
        // every draw.
        if (this.cached == null || this.cachedWidth != dw || this.cachedHeight != dh || this.cachedKey != key) {
            this.cached = makeCopy(dw, dh, a);
            this.cachedWidth = dw;
            this.cachedHeight = dh;
            this.cachedKey = key;
        }
        // No copy could be built, so nothing is drawn.
        if (this.cached != null)
            g.drawImage(this.cached, (int)x, (int)y, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawScaled(Graphics g, float x, float y, float w, float h)
    {
        draw(g, x, y, w, h);
    }

    /**
     * Builds a copy dw x dh pixels large with the alpha and tint applied; null when the
     * pixels cannot be read.
     */
    private Image makeCopy(int dw, int dh, int a)
    {
        try {
            if (this.pixels == null) {
                // Read once and kept as width x height ints for the life of the Picture.
                this.pixels = new int[this.width * this.height];
                this.image.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
            }
            int[] out = new int[dw * dh];
            for (int j = 0; j < dh; j++) {
                // Nearest neighbour: a source 10 wide drawn 20 wide takes pixel 5 * 10 / 20 = 2
                // for pixel 5.
                int sy = j * this.height / dh;
                int row = sy * this.width;
                for (int i = 0; i < dw; i++) {
                    int p = this.pixels[row + i * this.width / dw];
                    // Alpha and tint scale each channel: source alpha 255 at a = 128 gives 128,
                    // and red 200 with a red tint of 128 gives 100.
                    int pa = (p >>> 24) * a / 255;
                    int r = ((p >> 16) & 0xFF) * this.tintR / 255;
                    int gr = ((p >> 8) & 0xFF) * this.tintG / 255;
                    int b = (p & 0xFF) * this.tintB / 255;
                    out[j * dw + i] = (pa << 24) | (r << 16) | (gr << 8) | b;
                }
            }
            // true makes the alpha channel count when drawing.
            return Image.createRGBImage(out, dw, dh, true);
        }
        catch (Exception e) {
            return null;
        }
    }

    private static int clamp255(float v)
    {
        if (v < 0.0f)
            return 0;
        if (v > 255.0f)
            return 255;
        // Truncates: 254.9 gives 254.
        return (int)v;
    }
}
