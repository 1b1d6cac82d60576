/*
 * Pairs two input names, first and second, with up to three result names and a hidden flag.
 */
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
     * Copies every field, including hidden. The five-argument constructor leaves hidden at false.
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

    public Recipe(String first, String second, String result, String secondResult, String thirdResult)
    {
        this.first = first;
        this.second = second;
        this.result = result;
        this.secondResult = secondResult;
        this.thirdResult = thirdResult;
    }

    public String first;
    public String second;
    public String result;
    public String secondResult;
    public String thirdResult;
    public boolean hidden;
}
