/*
 * Adds 0.05 to elapsed per update. elapsed starts at 0 in Effect, so isFinished is already true
 * before the first update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Non-skippable effect with next screen 6 that draws nothing.
 */
public final class PauseEffect extends Effect
{

    public PauseEffect(Game game)
    {
        
    }

    public void update()
    {
        elapsed += 0.05F;
    }

    public void render(Graphics graphics)
    {
    }

    public boolean isFinished()
    {
        return elapsed >= 0.0F;
    }

    public int getNextScreen()
    {
        return 6;
    }

    public boolean isSkippable()
    {
        return false;
    }
}
