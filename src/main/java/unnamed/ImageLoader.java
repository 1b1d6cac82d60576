package unnamed;

/**
 * Both factories build the same Picture from the given string.
 */
public final class ImageLoader {
    public static Picture createText(String text) {
        return new Picture(text);
    }

    public static Picture createLabel(String label) {
        return new Picture(label);
    }

    // load, loadDirect and reload are the same load under the names their callers use.
    public static Picture load(String path) {
        return new Picture(path);
    }

    public static Picture loadDirect(String path) {
        return new Picture(path);
    }

    public static Picture reload(String path) {
        return new Picture(path);
    }
}
