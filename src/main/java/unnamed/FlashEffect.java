package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Short effect on layer 0. It finishes after about two updates of 0.05.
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
        ((SpriteNode)null).x += ((SpriteNode)null).angle;
        ((SpriteNode)null).y += ((SpriteNode)null).pivotX;
    }

    public void render(Graphics graphics)
    {
        game.itemRenderer.drawItemFrame(graphics, (SpriteNode)null, false);
    }

    public boolean isFinished()
    {
        return elapsed >= 0.1F;
    }

    public int getLayer()
    {
        return 0;
    }
}
