package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Moves and draws the moving groups, the old items and the fading new items. It finishes after
 * about five updates of 0.05.
 */
public final class BurstEffect extends Effect
{
    public Game game;

    public BurstEffect(Game game) {
    	oldGroups = new Vector();
    	newGroups = new Vector();
    	movingGroups = new Vector();
    	oldItems = new Vector();
    	newItems = new Vector();
    	this.game = game;
    	started = false;
    }
    
    public void update() {
        // Any exception is swallowed, so the rest of this update is skipped for this frame only.
        try {
            elapsed += 0.05F;
	        int len = movingGroups.size();
	        for (int i = 0; i < len; i++) {
	        	// Each visible moving group holds its per-update deltas in other fields: angle moves x,
	        	// pivotX moves y, pivotY grows width and alpha grows height.
	        	GroupNode group = (GroupNode)movingGroups.elementAt(i);
	        	if(group.visible) {
		            group.x += group.angle;
		            group.y += group.pivotX;
		            group.width += group.pivotY;
		            group.height += group.alpha;
	        	}
	        }
	        // Post event 5 once, on the first update
	        if(!started) {
	        	started = true;
	            game.engine.play(5);
	        }
        }
        catch(Exception e) {
        }
    }

    public void render(Graphics g) {
        // Drawing errors are swallowed, so the remaining draws for this frame are skipped.
        try {
        int groupCount = movingGroups.size();
        int fade;
        GroupNode group;
        SpriteNode item;
        for (int i = 0; i < groupCount; i++) {
        	group = (GroupNode)movingGroups.elementAt(i);
        	game.itemRenderer.drawTile(g, group);
        }

        int oldItemCount = oldItems.size();
        //Hidden old items are drawn at full colour
        for (int i = 0; i < oldItemCount; i++) {
        	item = (SpriteNode)oldItems.elementAt(i);
	        if(!item.visible) {
	        	game.itemRenderer.drawItemFrame(g, item, true);
	        }
	    }
       
        if(elapsed <= 0.0F)
        {
        	fade = (int)((255F * elapsed) / (0.0F));
        	for(int i = 0; i < oldItemCount; i++)
        	{	item = (SpriteNode)oldItems.elementAt(i);
        		if(item.visible)
        			game.itemRenderer.drawItemFaded(g, item, 255 - fade);
        }
        }
        	
        if(elapsed >= 0.25F)
        {
        	fade = (int)((255F * (0.25F - elapsed))/ (0.0F));
            int newItemCount = newItems.size();
            for(int i = 0; i < newItemCount; i++)
            {
            	SpriteNode newItem = (SpriteNode)newItems.elementAt(i);
                if(newItem.visible) {
                	game.itemRenderer.drawItemFaded(g, newItem, 255 - fade);
                }
            }
        }
        } catch(Exception e) {}
    }

    public boolean isFinished()
    {
        return elapsed >= 0.25F;
    }

    public int getNextScreen()
    {
        return layerId;
    }

    public boolean isBlocking()
    {
        return false;
    }

    public Vector oldGroups;
    public Vector newGroups;
    public Vector movingGroups;
    public Vector oldItems;
    public Vector newItems;
    /**
     * Returned as the next screen. It stays 0 unless the creator sets it.
     */
    public int layerId;
    public boolean started;
}
