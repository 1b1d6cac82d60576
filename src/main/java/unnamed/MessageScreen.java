package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageScreen extends Scene {
   // instance fields
   private String resourceKey;   // resource key for node element
   private String translatedText;

   // setter for resource key
   public final void setKey(final String key) {
      // set key and translate element name
      this.resourceKey = key;
      // The translated name is cached once per key, so paint does not look it up again on every
      // frame.
      this.translatedText = ElementCatalog.getInstance().getLocalizedName(key);
   }

   // field: game instance
   private Game game;
   /**
    * The phase is static, so every instance shares it and it keeps advancing across showings. It
    * grows by 0.1 per painted frame and is never reset.
    */
   private static float animPhase = 0.0f; // for orb animation

   // Constructor: store game instance
   public MessageScreen(final Game game) {
      this.game = game;
   }

   // on show: ensure images loaded
   public final void onShow(final int screenId) {
      // The entry for resourceKey must already be in nodesByName, because setKey has to run before
      // the screen is shown. A missing key throws here, since entry is dereferenced without a
      // check.
      CacheEntry entry = (CacheEntry)game.nodesByName.get(resourceKey);
      if (entry.icon == null) {
         game.loadNodeImages(resourceKey);
      }
   }

   // on paint
   public final void paint(final Graphics graphics) {
      float orbSize;

      Game screen = Game.getInstance();

      // draw HUD
      screen.drawHud(graphics);

      // insert the translated name into the first line
      // String 344 is a format template, and the translated element name is inserted into it.
      String formatted = FontUtils.format(Game.getString(344), this.translatedText);
      screen.fontMain.setRgbAlpha(48, 38, 25, 255);
      screen.fontMain.addText(formatted);
      float width = screen.fontMain.measureWidth(formatted);
      screen.fontMain.draw(graphics, formatted, screen.screenWidth / 2 - width / 2.0f, 120.0f);

      // draw line 2
      String collection = Game.getString(345);
      screen.fontMain.addText(collection);
      float widthCol = screen.fontMain.measureWidth(collection);
      screen.fontMain.draw(graphics, collection, screen.screenWidth / 2 - widthCol / 2.0f, 224.0f);

      // draw animated orbs with slots and the element
      float orbX = screen.screenWidth / 2 - 66;
      screen.elementBackground.setTint(255.0f, 255.0f, 255.0f, 255.0f);
      screen.plusIcon.setTint(255.0f, 255.0f, 255.0f, 255.0f);
      screen.equalIcon.setTint(255.0f, 255.0f, 255.0f, 255.0f);
      animPhase += 0.1f;
      // The orb pulses between 35.2 and 52.8 px around a 44 px base (44 ± 8.8). The sine and
      // cosine keep the two orbs a quarter cycle apart.
      orbSize = (float) (44.0 + 8.8f * Math.sin(animPhase));
      // The orb is centred on the point (orbX+22, 182), so a change in size does not shift its
      // centre.
      screen.elementBackground.draw(graphics, orbX + 22.0f - orbSize / 2.0f, 182.0f - orbSize / 2.0f, orbSize, orbSize);
      // Each x step (39, 10, 39, 20) sets the horizontal order: orb, left slot, orb, right slot,
      // then the element.
      orbX += 39;
      screen.plusIcon.draw(graphics, orbX, 160.0f, screen.plusIcon.getWidth(), 44.0f);
      orbX += 10;
      orbSize = (float) (44.0 + 8.8f * Math.cos(animPhase));
      screen.elementBackground.draw(graphics, orbX + 22.0f - orbSize / 2.0f, 182.0f - orbSize / 2.0f, orbSize, orbSize);
      orbX += 39;
      screen.equalIcon.draw(graphics, orbX, 160.0f, screen.equalIcon.getWidth(), 44.0f);
      orbX += 20;
      screen.recipeLog.draw(graphics, this.resourceKey, orbX, 160.0f, 1.0f);

      // draw prompt
      screen.fontMain.setRgbAlpha(255, 255, 255, 255);
      screen.fontMain.addText(ElementCatalog.tapToContinueText);
      float promptWidth = screen.fontMain.measureWidth(ElementCatalog.tapToContinueText);
      screen.fontMain.draw(graphics, ElementCatalog.tapToContinueText, screen.screenWidth / 2 - promptWidth / 2.0f, screen.playAreaHeight - 15);
   }

   // on tap: switch to screen 1
   public final boolean onTap(final int x, final int y) {
      Game.getInstance().setScreen(1);
      return true;
   }

   // handle key: only allow select key
   public final boolean handleKey(final int keyCode) {
      boolean handled = false;
      if (isSelectKey(keyCode)) {
         handled = true;
         onTap(0, 0);
      }
      return handled;
   }
}
