package unnamed;

import javax.microedition.lcdui.Graphics;

//Moves each sprite along its path
public final class WaveEffect extends Effect
{
	public Game game;
	public float time;
	//Effect is finished when time >= 1
    public WaveEffect(Game game)
    {
    	this.game = game;
    }

    public void update()
    {
        // The step is 1/30, so the effect finishes after about 30 updates.
        time += 0.033333335F;

        for(int i = 0; i < sprites.size(); i++)
        {
            SpriteNode sprite = (SpriteNode)sprites.elementAt(i);
            // paths must hold one Spline per sprite at the same index. If paths is shorter,
            // elementAt throws.
            Vec2 pt = ((Spline)paths.elementAt(i)).interpolate(time);
            sprite.x = pt.x;
            sprite.y = pt.y;
        }
    }

    public void render(Graphics g)
    {
        for(int i = 0; i < sprites.size(); i++)
            game.itemRenderer.drawItemFrame(g, (SpriteNode)sprites.elementAt(i), false);

    }

    public boolean isFinished()
    {
        return time >= 1.0F;
    }

    public boolean isBlocking()
    {
        return false;
    }

    public int getNextScreen()
    {
        // Event 10 is posted every time the next screen is asked for, not just once.
        game.engine.play(10);
        return 5;
    }
    
    public boolean isSkippable()
    {
        return false;
    }
}
