/*
 * Holds an achievement's name, description, count and icon, with a done flag that the constructor
 * always leaves false for other code to set.
 */
package unnamed;

public final class Achievement
{

    public Achievement(String name, String description, int count, int value, boolean flag, String icon)
    {
        this.name = "";
        done = false;
        this.description = "";
        this.count = 0;
        this.icon = "";
        this.name = name;
        done = false;
        this.description = description;
        this.count = count;
        this.icon = icon;
    }

    public String name;
    public boolean done;
    public String description;
    public int count;
    public String icon;
}
