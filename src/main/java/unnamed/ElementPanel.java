package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Scrollable list of recipes that also saves and loads them.
 */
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
        // Rows that fit after reserving 24 and 32 pixels; for example a 320-pixel screen gives
        // (320-56)/48 = 5 rows.
        this.visibleRows = (this.game.screenHeight - 24 - 32) / this.rowHeight;
        this.pageSize = this.visibleRows * this.rowHeight;
    }

    final void save()
    {
        SaveData games = SaveData.getInstance();
        games.clear();
        // Record layout from offset 5282: a 4-byte count, then five 4-byte element ids per recipe,
        // 20 bytes each.
        int this_addr = 5282;
        FontUtils.writeInt(rows.size(), this_addr);
        this_addr += 4;

        // write resource names
        int[] recipeIds = new int[5];
        ElementCatalog eleCat = ElementCatalog.getInstance();

        for (int i=0; i<rows.size(); i++)
        {
            Recipe recipe = (Recipe)rows.elementAt(i);

            // element 1
            recipeIds[0] = eleCat.getElementId(recipe.first);
            recipeIds[1] = eleCat.getElementId(recipe.second);
            recipeIds[2] = eleCat.getElementId(recipe.result);

            // optional element 4
            recipeIds[3] = eleCat.getElementId(recipe.secondResult);

            // optional element 5
            recipeIds[4] = eleCat.getElementId(recipe.thirdResult);

            for ( int j = 0; j < recipeIds.length; j++)
            {
                FontUtils.writeInt(recipeIds[j], this_addr);
                this_addr += 4;
            }
        }
        // Written data is only persisted by this flush.
        FontUtils.flush();
    }

    public final void load()
    {
        rows.removeAllElements();
        SaveData.getInstance();
        int this_addr = 5282;
        // read total recipe count
        int count = SaveData.readInt(this_addr, 0);
        this_addr += 4;
        int[] recipeIds = new int[5];
        ElementCatalog eleCat = ElementCatalog.getInstance();

        for (int i = 0; i < count; i++)
        {
            // read the element ids of one recipe
            for ( int j = 0; j < recipeIds.length; j++)
            {
                // Missing ids read as -1.
                recipeIds[j] = SaveData.readInt(this_addr, -1);
                this_addr += 4;
            }

            String res1 = eleCat.getElementName(recipeIds[0]);
            String res2 = eleCat.getElementName(recipeIds[1]);
            String res3 = eleCat.getElementName(recipeIds[2]);
            String res4 = eleCat.getElementName(recipeIds[3]);
            String res5 = eleCat.getElementName(recipeIds[4]);

            Recipe recipe = new Recipe(res1, res2, res3, res4, res5);
            this.rows.addElement(recipe);

            Object obj = this.game.nodesByName.get(res1);
            obj = this.game.nodesByName.get(res2);
            obj = this.game.nodesByName.get(res3);
            // Elements 4 and 5 may be empty names.
            if (res4.length() > 0)
                obj = this.game.nodesByName.get(res4);
            if (res5.length() > 0)
                obj = this.game.nodesByName.get(res5);
        }
    }

    public final void draw(Graphics g, String itemName, float x, float y, float scale)
    {
        this.drawItem(g, itemName, x, y, scale, 255);
    }

    public final void drawItem(Graphics g, String itemName, float x, float y, float scale, int alpha)
    {
        // fast exit
        if ( itemName.length() == 0)
            return;

        CacheEntry sdata;
        if ( (sdata = (CacheEntry) this.game.nodesByName.get(itemName)) != null)
        {
            if ( sdata.icon != null )
            {
                sdata.icon.setTint(255.0f, 255.0f, 255.0f, alpha);
                // Width is fixed at 44 while height follows the scaled row height.
                sdata.icon.draw(g, x, y, 44f, (float)(this.rowHeight * scale));
                sdata.icon.setTint(255.0f, 255.0f, 255.0f, 255.0f);
            }
            else
                this.game.loadNodeImages(itemName);
        }
    }
}
