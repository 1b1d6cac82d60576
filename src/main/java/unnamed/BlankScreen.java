package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BlankScreen extends Scene {
   // Constructor
   public BlankScreen() {
   }

   // no-op callbacks
   public final void collectGroups(final Vector items) {
   }

   public final void collectItems(final Vector items) {
   }
   public final void paint(final Graphics graphics) {
   }
   public final int getScreenId() {
      // This returns a fixed screen id of 13 for a blank scene.
      return 13;
   }
}
