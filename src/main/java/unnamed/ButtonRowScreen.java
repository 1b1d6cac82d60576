package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ButtonRowScreen extends Scene {
   // instance fields
   private Game game;
   public Vector results; // Vector of nodes
   public boolean anySelected;
   public String selectedLabel;

   // Constructor
   public ButtonRowScreen(final Game game) {
      this.results = new Vector();
      this.anySelected = false;
      this.selectedLabel = "";
      // store game instance
      this.game = game;
   }

   // on show: layout buttons horizontally and determine selection
   public final void onShow(final int screenId) {
      // reset selection
      this.anySelected = false;
      this.selectedLabel = "";

      // compute layout
      int numButtons = this.results.size();
      // Buttons sit on a 48 px pitch and the row is centred. Three buttons start 72 px to the left
      // of centre.
      float startX = this.game.playAreaWidth / 2 - 24.0f * 2.0f * numButtons / 2.0f;
      float y = this.game.playAreaHeight / 2 + 16 - 57.600002f;

      // position each button and detect selection
      for (int i = 0; i < numButtons; ++i) {
         SpriteNode node = (SpriteNode)this.results.elementAt(i);
         // Each 44 px sprite is centred inside its 48 px cell.
         node.x = startX + 24.0f - 44.0f / 2.0f;
         node.y = y + 24.0f - 44.0f / 2.0f;
         node.height = 44.0f;
         node.width = 44.0f;
         startX += 48.0f;
         if (node.data.isNew) {
            this.anySelected = true;
         }
         // selectedLabel takes the first button's name no matter whether it is active, so it is
         // only empty when there are no buttons.
         if (this.selectedLabel.length() == 0) {
            this.selectedLabel = node.data.name;
         }
      }
   }

   // on paint: draw each button sprite
   public final void paint(final Graphics graphics) {
      for (int i = 0; i < this.results.size(); ++i) {
         SpriteNode node = (SpriteNode)this.results.elementAt(i);
         this.game.itemRenderer.drawItemFrame(graphics, node, false);
      }
   }

   // on save: add buttons to the given list
   public final void collectItems(final Vector items) {
      int count = this.results.size();
      for (int i = 0; i < count; ++i) {
         // The buttons are appended to the caller's list, and the list is not cleared first.
         items.addElement((SpriteNode)this.results.elementAt(i));
      }
   }

   // no-op load
   public final void collectGroups(final Vector items) {
   }
}
