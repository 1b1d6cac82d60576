package unnamed;

/**
 * Marks the receiver of purchase results.
 */
public interface PurchaseListener {
}
