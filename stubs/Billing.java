/*
 * Stand-in for the platform's in-app billing service behind ContentFilter (ShopScene;
 * Game.purchaseItem/purchaseAction). It answers unpaid and lists
 * nothing for sale; only a test's own call to setPurchased may set a purchase. The game's own
 * checks (Game.checkLicense(), checkLicenseFlag()) are not touched by it.
 */
package unnamed;

public final class Billing
{
    private static boolean purchased = false;

    private Billing()
    {
    }

    /** Nothing is for sale. */
    static Listing[] listings()
    {
        return new Listing[0];
    }

    /** A purchase request: answers whether it is paid, which is false unless a test set it. */
    static boolean purchase()
    {
        return purchased;
    }

    /** A restore request: the same answer as purchase. */
    static boolean restore()
    {
        return purchased;
    }

    /** For tests only: sets the answer purchase and restore give. */
    public static void setPurchased(boolean paid)
    {
        purchased = paid;
    }

    public static boolean isPurchased()
    {
        return purchased;
    }
}
