package unnamed;

/**
 * Key settings: swapKeys turns the digit arrows of Scene a quarter round.
 */
public final class Config {
    /**
     * Static, so the setting holds across scenes while the app runs; it starts off.
     */
    public static boolean swapKeys = false;
}
