package unnamed;

public final class Recipe
{

    public Recipe()
    {
        id = "";
        name = "";
        description = "";
        icon = "";
        tip = "";
    }

    /**
     * The copy shares every string with the source and copies selected.
     */
    public Recipe(Recipe other)
    {
    	id = other.id;
    	name = other.name;
    	description = other.description;
    	icon = other.icon;
        tip = other.tip;
    	selected = other.selected;
    }

    /**
     * selected stays false and no string is defaulted, so a null argument stays null.
     */
    public Recipe(String id, String name, String description, String icon, String tip)
    {
        this.id = id;
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.tip = tip;
    }

    public String id;
    public String name;
    public String description;
    public String icon;
    public String tip;
    public boolean selected;
}
