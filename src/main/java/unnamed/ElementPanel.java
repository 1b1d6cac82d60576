/*
 * Lays out a list of rows from the game's screen height, saves and restores a list of recipes, and
 * draws element icons. save writes the recipe count and then five element ids per recipe as 4-byte
 * integers from a fixed start address, and load reads the same layout back in the same order.
 * drawItem looks each name up in the game's node table and either draws its icon with the given
 * opacity or asks the game to load that node's images.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ElementPanel
{
    public int rowHeight;
    public int visibleRows;
    public int pageSize;

    public Vector rows = new Vector(); // pool of Recipe objects
    public int scrollOffset = 0;
    public String image = "";
    public final Game game;

    public ElementPanel(Game game)
    {
        this.game = game;
        this.rowHeight = 48;
        // Integer division drops any part row: with a screen height of 320, (320 - 24 - 32) / 48 =
        // 264 / 48 gives 5 visible rows.
        this.visibleRows = (this.game.screenHeight - 24 - 32) / this.rowHeight;
        this.pageSize = this.visibleRows * this.rowHeight;
    }

    final void save()
    {
        SaveData saveData = SaveData.getInstance();
        // The store is cleared before writing, so no older data stays past the new record.
        saveData.clear();
        int address = 5282;
        // The count comes first, and load depends on this layout: recipe i starts at 5282 + 4 + 20
        // * i. For example, 3 recipes take 4 + 60 bytes, ending at 5346.
        FontUtils.writeInt(rows.size(), address);
        address += 4;

        // write resource names
        int[] recipeIds = new int[5];
        ElementCatalog catalog = ElementCatalog.getInstance();

        for (int i=0; i<rows.size(); i++)
        {
            Recipe recipe = (Recipe)rows.elementAt(i);

            // element 1
            recipeIds[0] = catalog.getElementId(recipe.first);
            recipeIds[1] = catalog.getElementId(recipe.second);
            recipeIds[2] = catalog.getElementId(recipe.result);

            // optional element 4
            recipeIds[3] = catalog.getElementId(recipe.secondResult);

            // optional element 5
            recipeIds[4] = catalog.getElementId(recipe.thirdResult);

            // Each of the five slots is written even when the optional results are empty, so every
            // recipe takes exactly 20 bytes.
            for ( int j = 0; j < recipeIds.length; j++)
            {
                FontUtils.writeInt(recipeIds[j], address);
                address += 4;
            }
        }
        // The data is flushed once, after all the values are written.
        FontUtils.flush();
    }

    public final void load()
    {
        // The list is emptied first, so calling load twice does not duplicate recipes.
        rows.removeAllElements();
        SaveData.getInstance();
        int address = 5282;
        // read total recipe count
        int count = SaveData.readInt(address, 0);
        address += 4;
        int[] recipeIds = new int[5];
        ElementCatalog catalog = ElementCatalog.getInstance();

        for (int i = 0; i < count; i++)
        {
            // read the element ids of one recipe
            for ( int j = 0; j < recipeIds.length; j++)
            {
                // A slot with nothing saved reads as -1, and that id is handed to the catalog like
                // any other.
                recipeIds[j] = SaveData.readInt(address, -1);
                address += 4;
            }

            String first = catalog.getElementName(recipeIds[0]);
            String second = catalog.getElementName(recipeIds[1]);
            String result = catalog.getElementName(recipeIds[2]);
            String secondResult = catalog.getElementName(recipeIds[3]);
            String thirdResult = catalog.getElementName(recipeIds[4]);

            Recipe recipe = new Recipe(first, second, result, secondResult, thirdResult);
            this.rows.addElement(recipe);
        }
    }

    public final void draw(Graphics g, String itemName, float x, float y, float scale)
    {
        // This is the fully opaque case of drawItem.
        this.drawItem(g, itemName, x, y, scale, 255);
    }

    public final void drawItem(Graphics g, String itemName, float x, float y, float scale, int alpha)
    {
        // fast exit
        if ( itemName.length() == 0)
            return;

        CacheEntry node;
        // A name with no node in the game's table draws nothing.
        if ( (node = (CacheEntry) this.game.nodesByName.get(itemName)) != null)
        {
            if ( node.icon != null )
            {
                // Alpha applies only to this draw. The tint is set back to opaque afterwards, so
                // later draws of the same icon are not faded.
                node.icon.setTint(255.0f, 255.0f, 255.0f, alpha);
                // The icon is always 44 wide, and its height follows the row height: at a scale of
                // 0.5 it is 24.
                node.icon.draw(g, x, y, 44f, this.rowHeight * scale);
                node.icon.setTint(255.0f, 255.0f, 255.0f, 255.0f);
            }
            else
                this.game.loadNodeImages(itemName);
        }
    }
}
