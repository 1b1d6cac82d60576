package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BlankScreen extends Scene {
   // Constructor
   public BlankScreen() {
   }

   // no-op callbacks
   public final void onLoad(final Vector items) {
   }

   public final void onSave(final Vector items) {
   }
   public final void paint(final Graphics graphics) {
   }
   public final int getRowHeight() {
      // This returns a fixed row height of 13 for a blank scene.
      return 13;
   }
}
