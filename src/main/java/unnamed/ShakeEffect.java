package unnamed;

import javax.microedition.lcdui.Graphics;

//Draws nothing, just shakes two sprites horizontally
public final class ShakeEffect extends Effect
{
    public ShakeEffect(Game game)
    {
    }

    private static void wobble(SpriteNode node, float phase)
    {
        // The offset is added to x rather than set, so it builds up across updates. Each step
        // moves x by at most 4 pixels, and the five steps add up to zero.
        node.x += (float)(4D * Math.sin(phase * 3.14159F * 8.0F));
    }

    public void update()
    {
        elapsed += 0.1F;
        // Both sprites must be set before the first update.
        wobble(leftSprite, elapsed);
        // The right sprite runs 0.02 ahead in phase, so the two do not move in step.
        wobble(rightSprite, elapsed + 0.02F);
    }

    public void render(Graphics g)
    {
    }

    public boolean isFinished()
    {
        // Finishes after about five updates of 0.1.
        return elapsed >= 0.5F;
    }

    public int getNextScreen()
    {
        // The layer is the inherited type field.
        return nextScreen;
    }
    
    public SpriteNode leftSprite;
    public SpriteNode rightSprite;
}
