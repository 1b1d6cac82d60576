package unnamed;

public final class Recipe
{

    public Recipe()
    {
        first = "";
        second = "";
        result = "";
        secondResult = "";
        thirdResult = "";
    }

    /**
     * The copy shares every string with the source and copies selected.
     */
    public Recipe(Recipe other)
    {
    	first = other.first;
    	second = other.second;
    	result = other.result;
    	secondResult = other.secondResult;
        thirdResult = other.thirdResult;
    	hidden = other.hidden;
    }

    /**
     * selected stays false and no string is defaulted, so a null argument stays null.
     */
    public Recipe(String id, String name, String description, String icon, String tip)
    {
        this.first = id;
        this.second = name;
        this.result = description;
        this.secondResult = icon;
        this.thirdResult = tip;
    }

    public String first;
    public String second;
    public String result;
    public String secondResult;
    public String thirdResult;
    public boolean hidden;
}
