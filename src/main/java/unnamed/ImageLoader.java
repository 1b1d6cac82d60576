package unnamed;

/**
 * Both factories build the same Image2 from the given string.
 */
public final class ImageLoader {
    public static Image2 createText(String text) {
        return new Image2(text);
    }

    public static Image2 createLabel(String label) {
        return new Image2(label);
    }
}
