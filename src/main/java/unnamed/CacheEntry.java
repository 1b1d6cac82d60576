package unnamed;

public final class CacheEntry
{
    /**
     * Defaults are set first and then overwritten by the arguments. minLevel 1, maxLevel 100,
     * progress 0 and id -1 are kept.
     */
    public CacheEntry(String title, String key, String caption, int slot, int tier, int cost, int level)
    {   
    	unlocked = false;
    	visible = false;
    	icon = null;
        minLevel = 1;
        maxLevel = 100;
        progress = 0;
        this.cost = -1;
        id = -1;
        this.slot = -1;
        this.tier = -1;
        this.title = title;
        this.key = key;
        this.caption = caption;
        this.slot = slot;
        this.tier = tier;
        this.level = level;
        this.cost = cost;
    }

    /**
     * The copy gets new title and key strings, but shares icon and caption. progress is not copied
     * and starts at 0.
     */
    public CacheEntry(CacheEntry entry)
    {
        unlocked = false;
        visible = false;
        icon = null;
        minLevel = 1;
        maxLevel = 100;
        progress = 0;
        cost = -1;
        id = -1;
        slot = -1;
        tier = -1;
        id = entry.id;
        title = new String(entry.title);
        key = new String(entry.key);
        caption = entry.caption;
        icon = entry.icon;
        level = entry.level;
        unlocked = entry.unlocked;
        visible = entry.visible;
        locked = entry.locked;
        minLevel = entry.minLevel;
        maxLevel = entry.maxLevel;
        slot = entry.slot;
        tier = entry.tier;
        cost = entry.cost;
    }

	public boolean isAccessible()
    {
        // Accessible unless it is both locked and unlockAll is set.
        return !locked || !Game.getInstance().kidsSafe;
    }

    public boolean isActive()
    {
        // Active needs the entry unlocked and accessible, with the game level between minLevel and
        // maxLevel inclusive.
        return unlocked && isAccessible() && Game.getInstance().level >= minLevel && Game.getInstance().level <= maxLevel;
    }

    public int id;
    private int minLevel;
    public int maxLevel;
    public String title;
    public Picture icon;
    private int slot;
    private int tier;
    private int cost;

    public String key;
    public String caption;
    public int level;
    public boolean unlocked;
    public boolean visible;
    public boolean locked;
    public int progress;
}
