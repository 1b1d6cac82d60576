package unnamed;

/**
 * Both factories build the same Picture from the given string.
 */
public final class ImageLoader {
    public static Picture loadPicture(String path) {
        return new Picture(path);
    }

    public static Picture createLabel(String path) {
        return new Picture(path);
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
