/*
 * Shows the recipe log as a full-screen, vertically scrolled list in which each row draws two
 * ingredients, a plus icon, an equals icon and up to three results, scrolled by this screen's own
 * offset rather than the panel's. onShow loads the log and jumps to its end. Pointer drags move
 * the offset directly, while keys set a velocity that the next onUpdate applies once. onUpdate
 * then eases any overscroll back toward the valid range. paint places the rows and the scroller
 * icon from the offset, inside a clip that it restores afterwards.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DragListScreen extends Scene {
   // instance fields
   private Game game;
   /**
    * True from a press until its release; it gates drag and release handling and makes onUpdate
    * advance dragTime.
    */
   private boolean dragging;
   /**
    * Pixels scrolled from the top of the list, where 0 shows the first row; drags can push it
    * outside the valid range until onUpdate pulls it back.
    */
   private float scrollOffset;
   /**
    * Added to scrollOffset on the next onUpdate only when its magnitude exceeds 2.
    */
   private float velocity;
   private boolean moved;
   /**
    * dragTime grows by 0.1 per onUpdate while dragging, and lastDragTime copies it at each drag
    * move.
    */
   private float dragTime;
   private float lastDragTime;

   // Constructor: set up scroll physics for drag list
   public DragListScreen(final Game game) {
      this.game = game;
      this.velocity = 0.0f;
      this.scrollOffset = 0.0f;
   }

   // on show
   public final void onShow(final int screenId) {
      // load and scroll to the end
      this.game.recipeLog.load();
      ElementPanel panel = this.game.recipeLog;
      // With 30 rows, 5 visible rows and a rowHeight of 44 this is 1100, so the list opens on its
      // last rows.
      float maxOffset = (panel.rows.size() - this.game.recipeLog.visibleRows) * this.game.recipeLog.rowHeight;
      this.scrollOffset = maxOffset;

      // clamp
      // The clamp uses a negative upper bound when rows are short, so the result depends on how
      // clamp handles lo > hi.
      this.scrollOffset = Game.clamp(this.scrollOffset, 0.0f, maxOffset);
   }

   // on update
   public final void onUpdate() {
      if (this.dragging) {
         this.dragTime += 0.1f;
      }
      this.moved = false;
      float threshold = 2.0f;
      // A key press sets plus or minus 44, so the next update scrolls exactly 44 pixels.
      if (Math.abs(this.velocity) > threshold) {
         this.scrollOffset += this.velocity;
         this.moved = true;
      }

      // bounds
      ElementPanel panel = this.game.recipeLog;
      float contentHeight = panel.rows.size() * this.game.recipeLog.rowHeight;
      // Uses the same lo > hi clamp pattern as onShow, but measures the limit against pageSize
      // rather than visibleRows times rowHeight.
      float maxOffset = Game.clamp(contentHeight - this.game.recipeLog.pageSize, 0.0f, contentHeight - this.game.recipeLog.pageSize);

      // bounce overscroll beyond top/bottom
      if (this.scrollOffset < 0.0f) {
         // Moves back toward 0 by 1 plus a tenth of the overshoot, so -20 becomes -17, then -14.3.
         this.scrollOffset += 1.0f + -this.scrollOffset / 10.0f;
         // Passing 0 as the upper bound keeps this step from carrying past the top.
         this.scrollOffset = Game.clamp(this.scrollOffset, this.scrollOffset, 0.0f);
         this.velocity = 0.0f;
      } else if (this.scrollOffset > 0.0f && this.scrollOffset > maxOffset) {
         // Mirrors the top case at the bottom: an offset of 120 with a max of 100 becomes 117.
         this.scrollOffset -= 1.0f + (this.scrollOffset - maxOffset) / 10.0f;
         this.scrollOffset = Game.clamp(this.scrollOffset, maxOffset, this.scrollOffset);
         this.velocity = 0.0f;
      }

      // velocity lasts a single frame
      this.velocity = 0.0f;
   }

   // full screen
   public final boolean isFullScreen() {
      return true;
   }

   // paint
   public final void paint(final Graphics graphics) {
      ElementPanel panel = this.game.recipeLog;
      float scrollY = this.scrollOffset;
      boolean scrollable = true;

      // scrollable is always true, so the scroller icon is always drawn.
      int drawBar = scrollable ? 1 : 0;
      // Zeroes the panel's own offset, because rows here are placed from this screen's scrollY.
      panel.scrollOffset = 0;

      // compute bounds and clipping
      int rowCount = panel.rows.size();
      float itemWidth = panel.game.plusIcon.getWidth() - 8.0f;
      // Centers the page between a 16-pixel top band and a 40-pixel bottom band; a screenHeight of
      // 320 with a pageSize of 220 gives a topY of 38.
      float topY = 16 + (panel.game.screenHeight - 16 - 40 - panel.pageSize) / 2;
      float bottomY = topY + panel.pageSize;
      // The old clip is saved so that drawing after this screen is not confined to the list area.
      int oldX = graphics.getClipX();
      int oldY = graphics.getClipY();
      int oldW = graphics.getClipWidth();
      int oldH = graphics.getClipHeight();

      // draw scrollbar arrow if needed
      if (drawBar != 0) {
         float fullRange = (panel.rows.size() - panel.visibleRows) * panel.rowHeight;
         float ratio = scrollY / Game.clamp(fullRange, 0.0f, fullRange);
         // The ratio runs from 0 at the top to 1 on the last page, so the icon slides over
         // pageSize minus its own height.
         float clampedRatio = Game.clamp(ratio, 0.0f, 1.0f);
         float travel = panel.pageSize - panel.game.scrollerIcon.getHeight();
         panel.game.scrollerIcon.draw(graphics, panel.game.screenWidth - panel.game.scrollerIcon.getWidth(), topY + travel * clampedRatio);
      }

      // clip and draw rows
      graphics.setClip(0, (int)topY, panel.game.screenWidth, (int)(bottomY - topY));
      for (int i = 0; i < rowCount; ++i) {
         float drawY = topY + i * panel.rowHeight - scrollY;
         // Skips rows lying more than one row height outside the clipped page.
         if (drawY < topY - panel.rowHeight || drawY > bottomY + panel.rowHeight) continue;
         Recipe recipe = (Recipe)panel.rows.elementAt(i);
         float startX = 1.0f;
         panel.drawItem(graphics, recipe.first, startX, drawY, 1.0f, 255);
         panel.game.plusIcon.setTint(255.0f, 255.0f, 255.0f, 255.0f);
         panel.game.plusIcon.draw(graphics, startX + 40.0f, drawY, panel.game.plusIcon.getWidth(), 44.0f);
         panel.game.plusIcon.setTint(255.0f, 255.0f, 255.0f, 255.0f);
         // Column positions: first item at 1, plus icon at 41, second item at itemWidth+45, equals
         // icon at itemWidth+85, result at 2*itemWidth+88, and the extra results 45 apart.
         startX = itemWidth + 45.0f;
         panel.drawItem(graphics, recipe.second, startX += 0.0f, drawY, 1.0f, 255);
         startX += 44.0f;
         panel.game.equalIcon.setTint(255.0f, 255.0f, 255.0f, 255.0f);
         panel.game.equalIcon.draw(graphics, startX - 4.0f, drawY, panel.game.equalIcon.getWidth(), 44.0f);
         panel.game.equalIcon.setTint(255.0f, 255.0f, 255.0f, 255.0f);
         startX += itemWidth - 1.0f;
         panel.drawItem(graphics, recipe.result, startX += 0.0f, drawY, 1.0f, 255);
         startX += 45.0f;
         panel.drawItem(graphics, recipe.secondResult, startX += 0.0f, drawY, 1.0f, 255);
         startX += 45.0f;
         panel.drawItem(graphics, recipe.thirdResult, startX += 0.0f, drawY, 1.0f, 255);
      }
      graphics.setClip(oldX, oldY, oldW, oldH);
   }

   // title
   public final String getTitle() {
      return Game.getString(363);
   }

   // row height
   public final int getScreenId() {
      return 7;
   }

   // handle key: down/up
   public final boolean handleKey(final int keyCode) {
      boolean handled = false;
      if (isDownKey(keyCode)) {
         handled = true;
         // scroll down
         this.velocity = 44.0f;
      } else if (isUpKey(keyCode)) {
         handled = true;
         // scroll up
         this.velocity = -44.0f;
      }
      return handled;
   }

   // on pointer pressed: start new swipe
   public final boolean onPointerPressed(final int x, final int y) {
      this.dragging = true;
      // Starting point for the deltas that onPointerDragged computes.
      this.lastPointerY = y;
      this.dragDelta = 0;
      this.totalDrag = 0;
      this.velocity = 0.0f;
      this.lastDragTime = 0.0f;
      this.dragTime = 0.0f;
      return true;
   }

   // pointer moved during a drag: scroll by the drag delta
   public final boolean onPointerDragged(final int x, final int y) {
      if (!this.dragging) {
         return false;
      }
      // Moving the finger up scrolls the list down: going from y 200 to 180 gives a delta of 20,
      // which is added to scrollOffset.
      this.dragDelta = this.lastPointerY - y;
      this.scrollOffset += this.dragDelta;
      this.totalDrag += this.dragDelta;
      this.lastPointerY = y;
      this.lastDragTime = this.dragTime;
      return true;
   }

   // pointer lifted: end the drag
   public final boolean onPointerReleased(final int x, final int y) {
      if (!this.dragging) {
         return false;
      }
      if (this.dragDelta != 0 && this.lastDragTime != 0.0f) {
         this.velocity = this.dragDelta / this.lastDragTime / 20.0f * 2.0f;
         this.dragTime = 0.0f;
      }
      this.velocity = 0.0f;
      // Clearing the flag makes later drags and releases return false until the next press.
      this.dragging = false;
      return true;
   }

   // track last pointer position and drag delta
   private int lastPointerY;
   /**
    * dragDelta holds the y difference of the latest move, and totalDrag sums every move since the
    * press.
    */
   private int dragDelta;
   private int totalDrag;

   // unused list lifecycle
   public final void collectGroups(final Vector items) {
   }

   public final void collectItems(final Vector items) {
   }
}
