package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextLayout {
    private DataInputStream input;
    private int status;
    private int width;
    private int height;
    private boolean hasGlobalTable;
    private int globalTableSize;
    private int[] globalColors;
    private int[] localColors;
    private int[] activeColors;
    private int backgroundIndex;
    private int backgroundColor;
    private int previousBackground;
    private boolean hasLocalTable;
    private boolean interlaced;
    private int localTableSize;
    private int frameLeft;
    private int frameTop;
    private int frameWidth;
    private int frameHeight;
    private int prevLeft;
    private int prevTop;
    private int prevWidth;
    private int prevHeight;
    private static Image currentFrame;
    private static Image previousFrame;
    private byte[] blockBuffer = new byte[256];
    private int blockSize = 0;
    private int disposal = 0;
    private int lastDisposal = 0;
    private boolean transparentFlag = false;
    private int frameDelay = 0;
    private int transparentIndex;
    private short[] prefix;
    private byte[] suffix;
    private byte[] pixelStack;
    private byte[] indexBuffer;
    private int[] pixels;
    private int[] prevPixels;
    private Vector frames;
    private int frameCount;

    TextLayout() {
    }

    protected final int getFrameDelay(int index) {
        this.frameDelay = -1;
        if (index >= 0 && index < this.frameCount) {
            this.frameDelay = ((GifFrame)this.frames.elementAt(index)).delay;
        }

        return this.frameDelay;
    }

    protected final int getFrameCount() {
        return this.frameCount;
    }

    protected final Image getFirstFrame() {
        return this.getFrame(0);
    }

    private void composeFrame() {
        int pixel;
        int fillColor;
        try {
            this.pixels = new int[this.width * this.height];
            currentFrame.getRGB(this.pixels, 0, this.width, 0, 0, this.width, this.height);
        } catch (Exception e) {
        }

        if (this.lastDisposal > 0) {
            if (this.lastDisposal == 3) {
                fillColor = this.frameCount - 2;
                if (fillColor > 0) {
                    previousFrame = this.getFrame(fillColor - 1);
                } else {
                    previousFrame = null;
                }
            }

            if (previousFrame != null) {
                try {
                    this.prevPixels = new int[this.width * this.height];
                    previousFrame.getRGB(this.prevPixels, 0, this.width, 0, 0, this.width, this.height);
                } catch (Exception e) {
                }

                System.arraycopy(this.prevPixels, 0, this.pixels, 0, this.width * this.height);
                if (this.lastDisposal == 2) {
                    // restore the previous frame's area to the background
                    fillColor = 0;
                    if (!this.transparentFlag) {
                        fillColor = this.previousBackground;
                    }

                    int rowLimit = Math.min(this.prevHeight, this.height - this.prevTop);
                    int columnLimit = Math.min(this.prevWidth, this.width - this.prevLeft);

                    for(int row = 0; row < rowLimit; ++row) {
                        int rowStart;
                        int rowEnd = (rowStart = (this.prevTop + row) * this.width + this.prevLeft) + columnLimit;

                        for(pixel = rowStart; pixel < rowEnd; ++pixel) {
                            this.pixels[pixel] = fillColor;
                        }
                    }
                }
            }
        }

        int pass = 1;
        int step = 8;
        int nextLine = 0;

        for(pixel = 0; pixel < this.frameHeight; ++pixel) {
            int sourceLine = pixel;
            if (this.interlaced) {
                // move on to the next interlace pass
                if (nextLine >= this.frameHeight) {
                    ++pass;
                    switch (pass) {
                        case 2:
                            nextLine = 4;
                            break;
                        case 3:
                            nextLine = 2;
                            step = 4;
                            break;
                        case 4:
                            nextLine = 1;
                            step = 2;
                    }
                }

                sourceLine = nextLine;
                nextLine += step;
            }

            int targetLine;
            if ((targetLine = sourceLine + this.frameTop) < this.height) {
                int lineStart;
                int destStart = (lineStart = targetLine * this.width) + this.frameLeft;
                int destEnd = destStart + this.frameWidth;
                if (lineStart + this.width < destEnd) {
                    destEnd = lineStart + this.width;
                }

                int sourceIndex = pixel * this.frameWidth;

                for(int dest = destStart; dest < destEnd; ++dest) {
                    int colorIndex = this.indexBuffer[sourceIndex++] & 255;
                    int color;
                    if ((color = this.activeColors[colorIndex]) != 0) {
                        this.pixels[dest] = color;
                    }
                }
            }
        }

        currentFrame = Image.createRGBImage(this.pixels, this.width, this.height, false);
    }

    protected final Image getFrame(int index) {
        Image image = null;
        if (index >= 0 && index < this.frameCount) {
            image = ((GifFrame)this.frames.elementAt(index)).image;
        }

        return image;
    }

    protected final int read(DataInputStream stream) {
        this.status = 0;
        this.frameCount = 0;
        this.frames = new Vector();
        this.globalColors = null;
        this.localColors = null;
        // No disposal or previous frame carries over from an image read before.
        this.lastDisposal = 0;
        previousFrame = null;
        if (stream != null) {
            this.input = stream;
            this.readHeader();
            if (!this.hasError()) {
                this.readContents();
                if (this.frameCount < 0) {
                    this.status = 1;
                }
            }
        } else {
            this.status = 2;
        }

        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
        }

        return this.status;
    }

    private boolean hasError() {
        return this.status != 0;
    }

    private int readUnsignedByte() {
        int value = 0;

        try {
            value = this.input.read();
        } catch (IOException e) {
            this.status = 1;
        }

        return value;
    }

    private int readBlock() {
        this.blockSize = this.readUnsignedByte();
        int total = 0;
        if (this.blockSize > 0) {
            try {
                int count = 0;

                while(total < this.blockSize) {
                    count = this.blockSize - total;
                    if ((count = this.input.read(this.blockBuffer, total, count)) == -1) {
                        break;
                    }

                    total += count;
                    count = 0;
                }
            } catch (IOException e) {
            }

            if (total < this.blockSize) {
                this.status = 1;
            }
        }

        return total;
    }

    private int[] readColorTable(int colorCount) {
        int[] table = null;
        byte[] rgb = new byte[colorCount * 3];
        int read = 0;

        try {
            while (read < rgb.length) {
                rgb[read] = this.input.readByte();
                ++read;
            }
        } catch (IOException e) {
        }

        if (read < rgb.length) {
            this.status = 1;
        } else {
            table = new int[256];
            read = 0;

            for(int offset = 0; read < colorCount; ++read) {
                int red = rgb[offset++] & 255;
                int green = rgb[offset++] & 255;
                int blue = rgb[offset++] & 255;
                table[read] = -16777216 | red << 16 | green << 8 | blue;
            }
        }

        return table;
    }

    private void readContents() {
        boolean done = false;

        while(!done && !this.hasError()) {
            switch (this.readUnsignedByte()) {
                case 0:
                    break;
                case 33:
                    switch (this.readUnsignedByte()) {
                        case 249:
                            readUnsignedByte();
                            int flags = this.readUnsignedByte();
                            this.disposal = (flags & 28) >> 2;
                            if (this.disposal == 0) {
                                this.disposal = 1;
                            }

                            this.transparentFlag = (flags & 1) != 0;
                            this.frameDelay = this.readShort() * 10;
                            this.transparentIndex = this.readUnsignedByte();
                            this.readUnsignedByte();
                            break;
                        case 255:
                            this.readBlock();
                            String identifier = "";

                            for(int index = 0; index < 11; ++index) {
                                StringBuffer buffer = new StringBuffer(String.valueOf(identifier));
                                char character = (char)this.blockBuffer[index];
                                identifier = buffer.append(character).toString();
                            }

                            if (identifier.equals("NETSCAPE2.0")) {
                                this.readLoopExtension();
                            } else {
                                this.skipBlocks();
                            }
                            break;
                        default:
                            this.skipBlocks();
                    }
                    break;
                case 44:
                    this.frameLeft = this.readShort();
                    this.frameTop = this.readShort();
                    this.frameWidth = this.readShort();
                    this.frameHeight = this.readShort();
                    int packed = this.readUnsignedByte();
                    this.hasLocalTable = (packed & 128) != 0;
                    this.interlaced = (packed & 64) != 0;
                    this.localTableSize = 2 << (packed & 7);
                    if (this.hasLocalTable) {
                        this.localColors = this.readColorTable(this.localTableSize);
                        this.activeColors = this.localColors;
                    } else {
                        this.activeColors = this.globalColors;
                        if (this.backgroundIndex == this.transparentIndex) {
                            this.backgroundColor = 0;
                        }
                    }

                    if (this.activeColors == null) {
                        this.status = 1;
                    }

                    if ((this.frameLeft | this.frameTop | this.frameWidth | this.frameHeight) < 0
                            || (long) this.frameWidth * this.frameHeight > Integer.MAX_VALUE) {
                        this.status = 1;
                    }

                    int savedTransparent = 0;
                    if (this.transparentFlag && !this.hasError()) {
                        savedTransparent = this.activeColors[this.transparentIndex];
                        this.activeColors[this.transparentIndex] = 0;
                    }

                    if (!this.hasError()) {
                        int pixelCount = this.frameWidth * this.frameHeight;
                        if (this.indexBuffer == null || this.indexBuffer.length < pixelCount) {
                            this.indexBuffer = new byte[pixelCount];
                        }

                        if (this.prefix == null) {
                            this.prefix = new short[4096];
                        }

                        if (this.suffix == null) {
                            this.suffix = new byte[4096];
                        }

                        if (this.pixelStack == null) {
                            this.pixelStack = new byte[4097];
                        }

                        // LZW-decode the image data into color indices
                        int dataSize = this.readUnsignedByte();
                        if (dataSize < 0 || dataSize >= 12) {
                            this.status = 1;
                            break;
                        }
                        int clear = 1 << dataSize;
                        int endOfInfo = clear + 1;
                        int available = clear + 2;
                        int oldCode = -1;
                        int codeSize = dataSize + 1;
                        int codeMask = (1 << codeSize) - 1;

                        for(int code = 0; code < clear; ++code) {
                            this.prefix[code] = 0;
                            this.suffix[code] = (byte)code;
                        }

                        int bufferIndex = 0;
                        int pixelIndex = 0;
                        int top = 0;
                        int first = 0;
                        int count = 0;
                        int bits = 0;
                        int datum = 0;
                        int decoded = 0;

                        while (decoded < pixelCount) {
                            if (top == 0) {
                                if (bits < codeSize) {
                                    if (count == 0) {
                                        if ((count = this.readBlock()) <= 0) {
                                            break;
                                        }

                                        bufferIndex = 0;
                                    }

                                    datum += (this.blockBuffer[bufferIndex] & 255) << bits;
                                    bits += 8;
                                    ++bufferIndex;
                                    --count;
                                    continue;
                                }

                                int code = datum & codeMask;
                                datum >>= codeSize;
                                bits -= codeSize;
                                if (code > available || code == endOfInfo) {
                                    break;
                                }

                                if (code == clear) {
                                    codeSize = dataSize + 1;
                                    codeMask = (1 << codeSize) - 1;
                                    available = clear + 2;
                                    oldCode = -1;
                                    continue;
                                }

                                if (oldCode == -1) {
                                    this.pixelStack[top++] = this.suffix[code];
                                    oldCode = code;
                                    first = code;
                                    continue;
                                }

                                int inCode = code;
                                if (code == available) {
                                    this.pixelStack[top++] = (byte)first;
                                    code = oldCode;
                                }

                                for(; code > clear; code = this.prefix[code]) {
                                    this.pixelStack[top++] = this.suffix[code];
                                }

                                first = this.suffix[code] & 255;
                                if (available >= 4096) {
                                    break;
                                }

                                this.pixelStack[top++] = (byte)first;
                                this.prefix[available] = (short)oldCode;
                                this.suffix[available] = (byte)first;
                                ++available;
                                if ((available & codeMask) == 0 && available < 4096) {
                                    ++codeSize;
                                    codeMask += available;
                                }

                                oldCode = inCode;
                            }

                            --top;
                            this.indexBuffer[pixelIndex++] = this.pixelStack[top];
                            ++decoded;
                        }

                        for(int rest = pixelIndex; rest < pixelCount; ++rest) {
                            this.indexBuffer[rest] = 0;
                        }

                        this.skipBlocks();
                        if (!this.hasError()) {
                            ++this.frameCount;
                            currentFrame = Image.createImage(this.width, this.height);
                            this.composeFrame();
                            this.frames.addElement(new GifFrame(currentFrame, this.frameDelay));
                            if (this.transparentFlag) {
                                this.activeColors[this.transparentIndex] = savedTransparent;
                            }

                            this.lastDisposal = this.disposal;
                            this.prevLeft = this.frameLeft;
                            this.prevTop = this.frameTop;
                            this.prevWidth = this.frameWidth;
                            this.prevHeight = this.frameHeight;
                            previousFrame = currentFrame;
                            this.previousBackground = this.backgroundColor;
                            this.localColors = null;
                        }
                    }
                    break;
                case 59:
                    done = true;
                    break;
                default:
                    this.status = 1;
            }
        }

    }

    private void readHeader() {
        String signature = "";

        for(int index = 0; index < 6; ++index) {
            signature = (new StringBuffer(String.valueOf(signature))).append((char)this.readUnsignedByte()).toString();
        }

        if (!signature.startsWith("GIF")) {
            this.status = 1;
        } else {
            this.width = this.readShort();
            this.height = this.readShort();
            int packed = this.readUnsignedByte();
            this.hasGlobalTable = (packed & 128) != 0;
            this.globalTableSize = 2 << (packed & 7);
            this.backgroundIndex = this.readUnsignedByte();
            this.readUnsignedByte();
            if (this.width <= 0 || this.height <= 0 || (long) this.width * this.height > Integer.MAX_VALUE) {
                this.status = 1;
            }

            if (this.hasGlobalTable && !this.hasError()) {
                this.globalColors = this.readColorTable(this.globalTableSize);
                if (this.globalColors != null && this.backgroundIndex >= 0) {
                    this.backgroundColor = this.globalColors[this.backgroundIndex];
                }
            }

        }
    }

    private void readLoopExtension() {
        do {
            this.readBlock();
            if (this.blockBuffer[0] == 1) {
                // loop count sub-block; the count itself is not used
            }
        } while(this.blockSize > 0 && !this.hasError());

    }

    private int readShort() {
        return this.readUnsignedByte() | this.readUnsignedByte() << 8;
    }

    private void skipBlocks() {
        do {
            this.readBlock();
        } while(this.blockSize > 0 && !this.hasError());

    }

    final void close() {
        try {
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
        } catch (Exception e) {
        }

    }

    public static int drawTextLine(Graphics g, TextRenderer2 font, String text, int x, int y, int
            width, int alignment, int start, int length, int charLimit, Vector lines) {
        if (start + length > charLimit && (length = charLimit - start) <= 0) {
            return -1;
        }
        String line = text.substring(start, start + length);
        if (alignment == 0) {
            float textWidth = font.textWidth(line);
            x = (int) (x + width / 2 - textWidth / 2.0F);
        }
        font.drawText(g, line, 0.5f + x, y);
        if (lines != null) {
            lines.addElement(line);
        }
        return (int) font.textWidth(line);
    }

    public static int drawWrappedText(Graphics graphics, TextRenderer2 font, Rect frame, String text, int alignment, int
            styleFlags, int[] widthOut, int charLimit, int[] offsetXInOut, Vector resultLines) {
        if (charLimit < 0) {
            charLimit = text.length();
        }

        int offsetY = 0;
        int lineEnd = 0;
        int lineStart = 0;
        int lineWidth = 0;
        char lastChar = '\u0000';
        int lastSpaceIndex = -1;
        int widestLine = 0;
        int offsetX = 0;
        int thisLineEffectiveWidth = 0;
        int maxLineWidth = 0;
        if (offsetXInOut != null) {
            lineWidth = offsetX = offsetXInOut[0];
        }

        while (lineEnd < text.length()) {
            if ((lastChar = text.charAt(lineEnd)) == ' ') {
                lastSpaceIndex = lineEnd;
                thisLineEffectiveWidth = lineWidth;
            } else if (lastChar == '\n') {
                // force a line break
                thisLineEffectiveWidth = lineWidth;
                lineWidth = (int) frame.width + 1;
                lastSpaceIndex = lineEnd;
                lineEnd++;
            }

            if ((lineWidth = (int) (lineWidth + font.textWidth("" + lastChar))) > frame.width) {
                int drawnWidth;
                if (lastSpaceIndex != -1) {
                    drawTextLine(graphics, font, text, (int) frame.x + offsetX, (int) frame.y + offsetY, (int) frame.width, 0,
                            lineStart, lastSpaceIndex - lineStart, charLimit, null);
                    if ((drawnWidth = lineWidth + offsetX) < 0) {
                        break;
                    }

                    lineEnd = lastSpaceIndex + 1;
                    if (lastChar != '\n') {
                        while (lineEnd < text.length() && text.charAt(lineEnd) == ' ') {
                            ++lineEnd;
                        }
                    }
                } else {
                    if (lineEnd < lineStart + 1) {
                        lineEnd++;
                    }

                    if ((drawnWidth = drawTextLine(graphics, font, text, (int) frame.x + offsetX, (int) frame.y + offsetY,
                            (int) frame.width, 0, lineStart, lineEnd - lineStart, charLimit, null)) < 0) {
                        break;
                    }

                    thisLineEffectiveWidth = drawnWidth;
                    if (widthOut != null && drawnWidth > widthOut[0]) {
                        widthOut[0] = drawnWidth;
                    }

                    if (offsetXInOut != null) {
                        offsetXInOut[0] = drawnWidth;
                    }
                }

                if (drawnWidth > widestLine) {
                    widestLine = drawnWidth;
                    if (thisLineEffectiveWidth == 0) {
                        thisLineEffectiveWidth = drawnWidth;
                    }
                }

                lineStart = lineEnd;
                lastSpaceIndex = -1;
                lineWidth = 0;
                offsetX = 0;
                offsetY += 13;
                maxLineWidth = Math.max(maxLineWidth, thisLineEffectiveWidth);
                thisLineEffectiveWidth = 0;
                continue;
            }

            ++lineEnd;
        }

        if (lineStart < text.length()) {
            int lastDrawn;
            if ((lastDrawn = drawTextLine(graphics, font, text, (int) frame.x + offsetX, (int) frame.y + offsetY,
                    (int) frame.width, 0, lineStart, text.length() - lineStart, charLimit, null)) >= 0) {
                maxLineWidth = Math.max(maxLineWidth, lastDrawn);
                if (widthOut != null && lastDrawn > widthOut[0]) {
                    widthOut[0] = lastDrawn;
                }

                if (offsetXInOut != null) {
                    offsetXInOut[0] = lastDrawn;
                }

                offsetY += 13;
            }
        } else if (lastChar == '\n') {
            offsetY += 13;
            if (offsetXInOut != null) {
                offsetXInOut[0] = 0;
            }
        }

        if (maxLineWidth == 0) {
            maxLineWidth = lineWidth;
        }

        if (widthOut != null) {
            widthOut[0] = maxLineWidth;
        }

        return offsetY - 13;
    }
}
