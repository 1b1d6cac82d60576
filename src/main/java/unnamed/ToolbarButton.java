/*
 * Places a toolbar icon in one of six bottom slots 36 px apart and draws it, with the tap overlay
 * under it while its press glow is positive. hitTest starts the glow, and Toolbar calls fade on
 * each update to lower it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ToolbarButton extends Transform
{
  int type;

  protected Picture image;
  private float   pressGlow;

  public ToolbarButton(int type, int slot)
  {
    this.type = type;
    this.pressGlow = 0.0F;

    this.x = slotX(slot);
    this.y = slotY();

    if (type == 9) {
      this.y += 2.0F;
    }

    Game.getInstance().getImageLoader();
  }

  final void loadImage(String filename)
  {
    Game.getInstance().getImageLoader();

    this.image = ImageLoader.load(filename);

    this.width = this.image.getWidth();
    this.height = this.image.getHeight();
  }

  /**
   * Centres the 216-px row in the width left after a 30-px margin; with screenWidth 320, slot 0 is
   * at 67 and slot 5 at 243.
   */
  public static int slotX(int slot)
  {
    return 30 + (Game.getInstance().screenWidth - 30 - 216) / 2 +
    slot * 36 -(slot==5?4:0);
  }

  public static int slotY()
  {
    return Game.getInstance().screenHeight - 40 + 4;
  }

  void draw(Graphics g)
  {
    if (this.pressGlow > 0.0F)
    {
      Game.getInstance().toolbar.tapImage.draw(g, this.x, this.y);
    }
    this.image.draw(g, this.x, this.y);
  }

  final void fade() {
    if (this.pressGlow > 0.0F)
      this.pressGlow -= 0.05F;
  }

  /**
   * Edges count as hits, so a button width w accepts w + 1 pixels.
   */
  final boolean hitTest(int x, int y) {
    if ((x < this.x) || (x > this.x + this.width) ||
        (y < this.y) || (y > this.y + this.height))
    {
      return false;
    }
    this.pressGlow = 0.1F;
    return true;
  }
}
