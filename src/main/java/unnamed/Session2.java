package unnamed;

/**
 * Lazily created singleton session.
 */
public final class Session2 {
    private static Session2 instance = null;
    public static boolean enabled = false;

    /**
     * Returns the shared instance, creating it on first use.
     */
    private static Session2 getInstance() {
        // Creation is lazy and not synchronized; the instance is made on first use.
        if (instance == null) {
            instance = new Session2();
        }
        return instance;
    }

    /**
     * Makes sure the shared instance exists.
     */
    public static void ensureInitialized() {
        getInstance();
    }

    /**
     * Makes sure the shared instance exists.
     */
    public static void ensureReady() {
        getInstance();
    }
}
