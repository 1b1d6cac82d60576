package unnamed;

/**
 * Represents a sprite in the menu, containing an image index and its position.
 * 
 * Attributes:
 * <ul>
 *   <li>index (int): the index of the sprite's image</li>
 * </ul>
 */
public final class MenuSprite extends Transform {
    /**
     * Index of this sprite's image.
     */
    int index;
}
