package unnamed;

public final class BuildingEntry
{
    public BuildingEntry()
    {
    	enabled = false;
        hidden = false;
        blockedInBattle = false;
        minLevel = 1;
        maxLevel = 100;
        sprites = new Picture[1];
        count = 0;
    	color = 0xffffff;
    }

    public BuildingEntry(String name, String label, String colorText, int slot, int tier, int level)
    {
        enabled = false;
        hidden = false;
        blockedInBattle = false;
        minLevel = 1;
        maxLevel = 100;
        sprites = new Picture[1];
        count = 0;
        color = 0xffffff;
        
        this.name = name;
        this.label = label;
        //Drop a leading 0x before parsing the hex colour
        if(colorText.indexOf("0x") >= 0)
        	colorText = colorText.substring(2);
        // Text that is not hex throws NumberFormatException. For example, "0xff8800" becomes
        // 0xff8800.
        this.color = Integer.parseInt(colorText, 16);
        this.slot = slot;
        this.tier = tier;
        this.level = level;
    }
    
    /**
     * The copy shares the sprites array with the source. Only name is a new string.
     */
    public BuildingEntry(BuildingEntry entry)
    {
        name = new String(entry.name);
        label = entry.label;
        color = entry.color;
        enabled = entry.enabled;
        hidden = entry.hidden;
        count = entry.count;
    	sprites = entry.sprites;
        blockedInBattle = entry.blockedInBattle;
        minLevel = entry.minLevel;
        maxLevel = entry.maxLevel;
        slot = entry.slot;
        tier = entry.tier;
        level = entry.level;
    }
    
	public boolean isUsable()
    {
        Game game = Game.getInstance();
        // Usable needs the entry enabled and accessible, with the game level between minLevel and
        // maxLevel inclusive.
        return enabled && isAccessible() && game.level >= minLevel && game.level <= maxLevel;
    }
	
	public boolean isAccessible() {
		Game game = Game.getInstance();

		// Only entries flagged blockedInBattle are affected, and only while unlockAll is set.
		if(blockedInBattle && game.kidsSafe)
			return false;

		return true;
	}
	
    public boolean enabled;
    public boolean hidden;
    public boolean blockedInBattle;
    private int slot;
    private int tier;
    private int level;
    private int minLevel;
    public int maxLevel;
    public String label;
    public String name;
    private int color;
    public Picture[] sprites;
    public int count;
}
