package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Moves and draws splash groups, glows and fading sprites. It finishes after about five updates of
 * 0.05.
 */
public final class BurstEffect extends Effect
{
    public Game game;

    public BurstEffect(Game game) {
    	streaks = new Vector();
    	sparks = new Vector();
    	bodies = new Vector();
    	glows = new Vector();
    	fadeSprites = new Vector();
    	this.game = game;
    	started = false;
    }
    
    public void update() {
        // Any exception is swallowed, so the rest of this update is skipped for this frame only.
        try {
            elapsed += 0.05F;
	        int len = bodies.size();
	        for (int i = 0; i < len; i++) {
	        	// Each visible body holds its per-update deltas in other fields: angle moves x,
	        	// pivotX moves y, pivotY grows width and alpha grows height.
	        	GroupNode sprite = (GroupNode)bodies.elementAt(i);
	        	if(sprite.visible) {
		            sprite.x += sprite.angle;
		            sprite.y += sprite.pivotX;
		            sprite.width += sprite.pivotY;
		            sprite.height += sprite.alpha;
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

    public void render(Graphics canvas) {
        // Drawing errors are swallowed, so the remaining draws for this frame are skipped.
        try {
        int bodyCount = bodies.size();
        int fade;
        GroupNode splash;
        SpriteNode glow;
        for (int i = 0; i < bodyCount; i++) {
        	splash = (GroupNode)bodies.elementAt(i);
        	game.itemRenderer.drawTile(canvas, splash);
        }

        int glowCount = glows.size();
        //Hidden glows are drawn at full colour
        for (int i = 0; i < glowCount; i++) {
        	glow = (SpriteNode)glows.elementAt(i);
	        if(!glow.visible) {
	        	game.itemRenderer.drawItemFrame(canvas, glow, true);
	        }
	    }
       
        if(elapsed <= 0.0F)
        {
        	fade = (int)((255F * elapsed) / (0.0F));
        	for(int i = 0; i < glowCount; i++)
        	{	glow = (SpriteNode)glows.elementAt(i);
        		if(glow.visible)
        			game.itemRenderer.drawItemFaded(canvas, glow, 255 - fade);
        }
        }
        	
        if(elapsed >= 0.25F)
        {
        	fade = (int)((255F * (0.25F - elapsed))/ (0.0F));
            int less = fadeSprites.size();
            for(int i = 0; i < less; i++)
            {
            	SpriteNode fadeSprite = (SpriteNode)fadeSprites.elementAt(i);
                if(fadeSprite.visible) {
                	game.itemRenderer.drawItemFaded(canvas, fadeSprite, 255 - fade);
                }
            }
        }
        } catch(Exception e) {}
    }

    public boolean isFinished()
    {
        return elapsed >= 0.25F;
    }

    public int getLayer()
    {
        return layerId;
    }

    public boolean isBlocking()
    {
        return false;
    }

    public Vector streaks;
    public Vector sparks;
    public Vector bodies;
    public Vector glows;
    public Vector fadeSprites;
    /**
     * Returned as the layer. It stays 0 unless the creator sets it.
     */
    public int layerId;
    public boolean started;
}
