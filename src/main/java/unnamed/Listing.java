package unnamed;

/**
 * One item of the shop.
 */
public final class Listing {
    public String id;
    public String label;
    public String description;
    /**
     * The price is held as text and never parsed here.
     */
    public String price;
    public boolean premium;
}
