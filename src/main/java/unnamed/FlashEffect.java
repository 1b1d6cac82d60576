/*
 * Moves each sprite by a per-update delta and draws it as an item frame. Two updates of 0.05 reach
 * 0.1 and end the effect.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Short effect with next screen 0. It finishes after about two updates of 0.05.
 */
public final class FlashEffect extends Effect
{
	private Game game;
    public FlashEffect(Game game)
    {
    	this.game = game;
    }

    public void update()
    {
        elapsed += 0.05F;
        // The sprite's angle field serves as its x step and pivotX as its y step. Both are applied
        // once per update.
        for (int i = 0; i < sprites.size(); i++)
        {
            SpriteNode node = (SpriteNode)sprites.elementAt(i);
            node.x += node.angle;
            node.y += node.pivotX;
        }
    }

    public void render(Graphics graphics)
    {
        for (int i = 0; i < sprites.size(); i++)
        {
            game.itemRenderer.drawItemFrame(graphics, (SpriteNode)sprites.elementAt(i), false);
        }
    }

    public boolean isFinished()
    {
        return elapsed >= 0.1F;
    }

    public int getNextScreen()
    {
        return 0;
    }
}
