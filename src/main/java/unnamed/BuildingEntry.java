/*
 * Describes an entry with a name, icon path, colour, slot, tier, level and sprite pictures.
 * isUsable gates it on the enabled flag, on the kidsSafe censor check in isAccessible, and on the
 * game's current level lying within minLevel to maxLevel. HintOverlay reads newCount of the "Fire"
 * entry to pick its hint.
 */
package unnamed;

public final class BuildingEntry
{
    public BuildingEntry()
    {
    	enabled = false;
        isNew = false;
        censored = false;
        minLevel = 1;
        maxLevel = 100;
        sprites = new Picture[1];
        newCount = 0;
    	color = 0xffffff;
    }

    /**
     * colorText must be hex. With "0xFF8800", the first two characters are cut, giving 0xFF8800.
     * Text that is not hex makes parseInt throw NumberFormatException.
     */
    public BuildingEntry(String name, String iconPath, String colorText, int slot, int tier, int level)
    {
        enabled = false;
        isNew = false;
        censored = false;
        minLevel = 1;
        maxLevel = 100;
        sprites = new Picture[1];
        newCount = 0;
        color = 0xffffff;
        
        this.name = name;
        this.iconPath = iconPath;
        //Drop a leading 0x before parsing the hex colour
        if(colorText.indexOf("0x") >= 0)
        	colorText = colorText.substring(2);
        this.color = Integer.parseInt(colorText, 16);
        this.slot = slot;
        this.tier = tier;
        this.level = level;
    }
    
    /**
     * Only name gets a new String. The copy shares the same sprites array object, so a picture
     * stored into it is seen by both entries.
     */
    public BuildingEntry(BuildingEntry entry)
    {
        name = new String(entry.name);
        iconPath = entry.iconPath;
        color = entry.color;
        enabled = entry.enabled;
        isNew = entry.isNew;
        newCount = entry.newCount;
    	sprites = entry.sprites;
        censored = entry.censored;
        minLevel = entry.minLevel;
        maxLevel = entry.maxLevel;
        slot = entry.slot;
        tier = entry.tier;
        level = entry.level;
    }
    
	/**
	 * Both level bounds are inclusive, so the defaults of 1 and 100 accept levels 1 through 100.
	 */
	public boolean isUsable()
    {
        Game game = Game.getInstance();
        return enabled && isAccessible() && game.level >= minLevel && game.level <= maxLevel;
    }
	
	public boolean isAccessible() {
		Game game = Game.getInstance();

		// Only entries flagged censored are affected, and only while kidsSafe is set.
		if(censored && game.kidsSafe)
			return false;

		return true;
	}
	
    public boolean enabled;
    public boolean isNew;
    public boolean censored;
    private int slot;
    private int tier;
    private int level;
    private int minLevel;
    public int maxLevel;
    public String iconPath;
    public String name;
    private int color;
    public Picture[] sprites;
    /**
     * HintOverlay treats a value above 0 on the "Fire" entry as pending work once Lava is
     * unlocked.
     */
    public int newCount;
}
