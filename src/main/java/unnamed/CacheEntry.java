package unnamed;

public final class CacheEntry
{
    /**
     * Defaults are set first and then overwritten by the arguments. minLevel 1, maxLevel 100,
     * useCount 0 and index -1 are kept.
     */
    public CacheEntry(String name, String groupName, String imagePath, int slot, int tier, int cost, int catalogNumber)
    {   
    	unlocked = false;
    	isNew = false;
    	icon = null;
        minLevel = 1;
        maxLevel = 100;
        useCount = 0;
        this.cost = -1;
        index = -1;
        this.slot = -1;
        this.tier = -1;
        this.name = name;
        this.groupName = groupName;
        this.imagePath = imagePath;
        this.slot = slot;
        this.tier = tier;
        this.catalogNumber = catalogNumber;
        this.cost = cost;
    }

    /**
     * The copy gets new name and groupName strings, but shares icon and imagePath. useCount is not copied
     * and starts at 0.
     */
    public CacheEntry(CacheEntry entry)
    {
        unlocked = false;
        isNew = false;
        icon = null;
        minLevel = 1;
        maxLevel = 100;
        useCount = 0;
        cost = -1;
        index = -1;
        slot = -1;
        tier = -1;
        index = entry.index;
        name = new String(entry.name);
        groupName = new String(entry.groupName);
        imagePath = entry.imagePath;
        icon = entry.icon;
        catalogNumber = entry.catalogNumber;
        unlocked = entry.unlocked;
        isNew = entry.isNew;
        censored = entry.censored;
        minLevel = entry.minLevel;
        maxLevel = entry.maxLevel;
        slot = entry.slot;
        tier = entry.tier;
        cost = entry.cost;
    }

	public boolean isAccessible()
    {
        // Accessible unless it is both censored and kidsSafe is set.
        return !censored || !Game.getInstance().kidsSafe;
    }

    public boolean isActive()
    {
        // Active needs the entry unlocked and accessible, with the game level between minLevel and
        // maxLevel inclusive.
        return unlocked && isAccessible() && Game.getInstance().level >= minLevel && Game.getInstance().level <= maxLevel;
    }

    public int index;
    private int minLevel;
    public int maxLevel;
    public String name;
    public Picture icon;
    private int slot;
    private int tier;
    private int cost;

    public String groupName;
    public String imagePath;
    public int catalogNumber;
    public boolean unlocked;
    public boolean isNew;
    public boolean censored;
    public int useCount;
}
