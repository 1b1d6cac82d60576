/*
 * Shows a full-screen modal page holding a Slider that carries string 0. The slider is built anew
 * on each onShow, so any earlier slider state is dropped. Pointer presses, drags and releases pass
 * only the y coordinate to the slider. The dragging flag keeps drags and releases away from the
 * slider unless a press reached it first, and the up and down keys move the slider one step either
 * way.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollbarScreen extends Scene {
   // instance fields
   private Game game;
   private Slider slider;
   private boolean dragging = false;

   // Constructor: store game instance
   public ScrollbarScreen(final Game game) {
      this.game = game;
   }

   // on paint
   public final void paint(final Graphics graphics) {
      // paint can run before onShow, when no slider exists yet.
      if (this.slider != null) {
         this.slider.draw(graphics, 10, 26);
      }
   }

   // on show: create slider
   public final void onShow(final int screenId) {
      String policyText = Game.getString(0);

      // Leaves a 10-pixel margin on each side and bands of 16, 20 and 48 pixels vertically, so a
      // 240x320 screen gives a 220 by 236 slider, drawn at (10, 26).
      this.slider = new Slider(1, policyText,
            this.game.screenWidth - 20, this.game.screenHeight - 16 - 20 - 48,
            0, false);
      this.slider.setRange(0, 255);
   }

   // no status bar
   public final String getTitle() {
      return "  ";
   }

   // modal
   public final boolean isModal() {
      return true;
   }

   // ignore tapping
   public final boolean onTap(final int x, final int y) {
      // Returns true for every tap without acting on it.
      return true;
   }

   // pointer pressed/dragged/released for slider
   public final boolean onPointerPressed(final int x, final int y) {
      if (this.slider != null) {
         // Set only when a slider exists, so drags and releases before the first onShow are
         // refused.
         this.dragging = true;
         this.slider.press(y);
         return true;
      }
      return false;
   }

   public final boolean onPointerDragged(final int x, final int y) {
      if (!this.dragging) {
         return false;
      }
      if (this.slider != null) {
         this.slider.drag(y);
      }
      return true;
   }

   public final boolean onPointerReleased(final int x, final int y) {
      if (!this.dragging) {
         return false;
      }
      if (this.slider != null) {
         this.slider.release(y);
      }
      this.dragging = false;
      return true;
   }

   // row height
   public final int getScreenId() {
      return 19;
   }

   // unused callbacks
   public final void collectGroups(final Vector items) {
   }
   public final void collectItems(final Vector items) {
   }

   // full-screen
   public final boolean isFullScreen() {
      return true;
   }

   // move slider
   private void moveSlider(final int delta) {
      if (this.slider != null) {
         this.slider.move(delta);
      }
   }

   // handle key: down/up
   public final boolean handleKey(final int keyCode) {
      boolean handled = false;
      if (isDownKey(keyCode)) {
         handled = true;
         this.moveSlider(1);
      } else if (isUpKey(keyCode)) {
         handled = true;
         this.moveSlider(-1);
      }
      return handled;
   }
}
