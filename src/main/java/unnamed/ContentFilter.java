package unnamed;

import java.util.Hashtable;

/**
 * Singleton holding display aliases and the censored list.
 */
public final class ContentFilter
{
    private Hashtable aliases = new Hashtable();
    private static ContentFilter instance = null;

    /**
     * Lazily created without synchronization.
     */
    public static ContentFilter getInstance()
    {
        if ( instance == null )
            instance = new ContentFilter();
        return instance;
    }

    private PurchaseListener listener;

    public PurchaseListener getListener()
    {
        return listener;
    }

    public void setListener(PurchaseListener listener)
    {
        this.listener = listener;
    }

    /** Asks the billing service (a stand-in: stubs/Billing) to buy; it answers unpaid. */
    public static boolean purchase()
    {
        return Billing.purchase();
    }

    public static boolean restore()
    {
        return Billing.restore();
    }

    /** The items the billing service sells: none. */
    public Listing[] listings()
    {
        return Billing.listings();
    }

    /** fills the names for aliases*/
    final void initAliases() {
        aliases.put("Animal", "Beast");
        aliases.put("Arable", "Field");
        aliases.put("Clothing", "Clothes");
        aliases.put("Livestock", "Domestic animal");
        aliases.put("Manure", "Fertilizer");
        aliases.put("Philosophers stone", "Philosophers' stone");
        aliases.put("Sailing ship", "Frigate");
        aliases.put("Spirit", "Alcohol");
        aliases.put("Team", "Chariot");
        aliases.put("Palm", "Palm tree");
    }

    /** marks the listed items as censored */
    static void markCensored()
    {
        // Names missing from the map or not mapped to a CacheEntry are skipped.
        Hashtable nodesByName = Game.getInstance().nodesByName;
        String[] censoredNames = {
            "Sex",
            "Spirit", "Vodka", "Beer", "Tobacco", "Cigarette", "Alcoholic",
            "Pirate", "Rock-n-roll", "Death metal",
            "Absinthe", "B52", "Censored", "Hangover", "Molotov cocktail", "Rum", "Russian roulette", "Tavern", "Tequila", "White russian",
            "Lust", "Chastity", "Sublimation", "Abstention", "Continence",
        };

        // set censored on each item
        int cnt = censoredNames.length;
        for (int i=0; i<cnt; i++) {
            Object obj = nodesByName.get(censoredNames[i]);
            if (obj instanceof CacheEntry)
                ((CacheEntry)obj).censored = true;
        }

        // the bar is censored too
        ((BuildingEntry)Game.getInstance().groupsByName.get("Bar")).censored = true;
    }
}
