package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of timed effects. The defaults report the effect as finished at once, blocking and
 * skippable, with next screen 0.
 */
public abstract class Effect
{

    public Effect()
    {
    	sprites = new Vector();
    	paths = new Vector();
        elapsed = 0.0F;
    }

    public abstract void update();

    public abstract void render(Graphics g);

    public int getNextScreen()
    {
        return 0;
    }

    public boolean isFinished()
    {
        return true;
    }

    public boolean isBlocking()
    {
        return true;
    }

    public boolean isSkippable()
    {
        return true;
    }

    public int nextScreen;
    public float elapsed;
    public Vector sprites; //Sprites moved and drawn by the effect
    public Vector paths; //Path for each sprite, matched by index
}
