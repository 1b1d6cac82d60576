package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ElementPuzzleScreen extends Scene {
   // puzzle parameters
   private String[] elementNames; // predefined element names
   private int slotCount;
   private int[] slots;
   private int[] savedSlots;
   private boolean firstAttemptMade;
   private float flashTimer;
   private boolean needsReset;

   // instance fields
   private Game game;
   // visual buttons for element selection
   private Vector elementButtons;

   // Constructor: define puzzle elements and layout
   public ElementPuzzleScreen(final Game game) {
      this.elementNames = new String[]{"Human", "Air", "Earth", "Fire", "Life", "Metal", "Tree", "Water", "Fish", "Book"};
      this.slotCount = 4;
      this.slots = new int[]{0, 0, 0, 0};
      this.savedSlots = new int[]{0, 0, 0, 0};
      this.firstAttemptMade = false;
      this.flashTimer = 0.0f;
      this.needsReset = false;
      this.elementButtons = new Vector();
      // store game instance
      this.game = game;
   }

   // on show: initialize buttons and state
   public final void onShow(final int screenId) {
      // clear existing buttons and create new visual button for each element
      this.elementButtons.removeAllElements();
      // The loop bound is fixed at 10, so it must match the length of elementNames.
      for (int i = 0; i < 10; ++i) {
         SpriteNode node = new SpriteNode();
         String name = this.elementNames[i];
         node.data = game.findNode(name);

         // layout in three columns, and center the last tenth button
         node.x = game.screenWidth / 2 + i % 3 * 50 - 75;
         // The buttons form a 3-column grid on a 50 px pitch. Button 9 would start a fourth row at
         // the left, so it is re-centred below.
         node.y = 93.333336f + i / 3 * 50;
         node.height = 50.0f;
         node.width = 50.0f;
         if (i == 9) {
            node.x = game.screenWidth / 2 - 25;
         }

         // preload images for element
         if (node.data.icon == null) {
            game.loadNodeImages(node.data.name);
         }

         this.elementButtons.addElement(node);
      }

      // initialize slots
      for (int k = 0; k < this.slotCount; ++k) {
         // -1 marks an empty slot. paint and onTap both rely on this value.
         this.slots[k] = -1;
      }
      this.flashTimer = 0.0f;

      // load previous saved code if available
      if (this.game.kidsSafe) {
         // The saved code keeps four slot indices 0-9 as decimal digits. For example, 3071 becomes
         // 3, 0, 7, 1.
         this.savedSlots[0] = this.game.savedCode / 1000;
         this.savedSlots[1] = this.game.savedCode / 100 % 10;
         this.savedSlots[2] = this.game.savedCode / 10 % 10;
         this.savedSlots[3] = this.game.savedCode % 10;
      }
      this.needsReset = false;
   }

   // on update: flash timer for button press feedback
   public final void onUpdate() {
      if (this.flashTimer > 0.0f) {
         this.flashTimer -= 0.05f;
      } else {
         // clear highlight
         for (int j = 0; j < this.elementButtons.size(); ++j) {
            SpriteNode node = (SpriteNode)this.elementButtons.elementAt(j);
            node.shaking = false;
         }
      }
      // The reset waits until the flash has finished, so the tapped button stays highlighted
      // briefly before the slots clear.
      if (this.needsReset && this.flashTimer <= 0.0f) {
         this.onShow(0);
      }
   }

   // on paint: draw slots and buttons
   public final void paint(final Graphics graphics) {
      float startX = this.game.screenWidth / 2 - this.slotCount * 52 / 2;
      int i = 0;
      while (i < this.slotCount) {
         float xPos = startX + i * 52;
         if (this.slots[i] == -1) {
            // empty slot
            this.game.elementBackground.draw(graphics, xPos + 4.0f, 25.666668f);
         } else {
            // draw element panel
            this.game.recipeLog.draw(graphics, this.elementNames[this.slots[i]], xPos + 4.0f, 26.666668f, 1.0f);
         }
         ++i;
      }

      // draw each button sprite with its index label
      int j = 0;
      while (j < 10) {
         final SpriteNode node = (SpriteNode)this.elementButtons.elementAt(j);
         // sprite
         this.game.itemRenderer.drawItem(graphics, node);
         // index label (1-9, 0)
         int digit = (j + 1) % 10;
         this.game.fontTiny.color = 16711680;
         this.game.fontTiny.drawText(graphics, new StringBuffer().append(digit).toString(), node.x + 44.0f, node.y + 5.0f);
         ++j;
      }
   }

   // on tap: handle element selection or assignment
   public final boolean onTap(final int x, final int y) {
      // find button under pointer
      for (int i = 0; i < 10; ++i) {
         SpriteNode node = (SpriteNode)this.elementButtons.elementAt(i);
         if (node.x <= x && node.x + node.width + 0.0f >= x && node.y <= y && node.y + node.height + 0.0f >= y) {
            // play sound and highlight
            this.game.engine.play(0);
            node.shaking = true;
            final float FLASH_DURATION = 0.1f;
            this.flashTimer = FLASH_DURATION;

            // assign to next empty slot
            int j = 0;
            // assigned ends up true only when the last slot was filled; with every slot already
            // full the tap fills nothing.
            boolean assigned = false;
            while (j < this.slotCount) {
               if (this.slots[j] == -1) {
                  this.slots[j] = i;
                  if (j == this.slotCount - 1) {
                     assigned = true;
                  } else {
                     assigned = false;
                  }
                  break;
               }
               ++j;
            }
            if (assigned) {
               if (!this.game.kidsSafe) {
                  // first save attempt
                  if (!this.firstAttemptMade) {
                     this.firstAttemptMade = true;
                     for (int k = 0; k < this.slotCount; ++k) {
                        this.savedSlots[k] = this.slots[k];
                     }
                     this.needsReset = true;
                  } else {
                     // verify code
                     boolean match = true;
                     for (int k = 0; k < this.slotCount; ++k) {
                        if (this.savedSlots[k] != this.slots[k]) {
                           match = false;
                           break;
                        }
                     }
                     if (match) {
                        this.firstAttemptMade = false;
                        // store code
                        this.game.kidsSafe = true;
                        // The slots are packed as four decimal digits, which onShow then unpacks.
                        // For example, slots 3, 0, 7, 1 give 3071.
                        this.game.savedCode = this.slots[0] * 1000 + this.slots[1] * 100 + this.slots[2] * 10 + this.slots[3];
                        this.game.gameStats.saveStats();
                        this.game.setScreen(23);
                     } else {
                        this.game.engine.play(10);
                        this.firstAttemptMade = false;
                        this.needsReset = true;
                     }
                  }
               } else {
                  // unlocking code
                  boolean match = true;
                  for (int k = 0; k < this.slotCount; ++k) {
                     if (this.savedSlots[k] != this.slots[k]) {
                        match = false;
                        break;
                     }
                  }
                  // Entering the saved code correctly clears it. savedCode is set to -1 and saved
                  // at once.
                  if (match) {
                     this.firstAttemptMade = false;
                     this.game.kidsSafe = false;
                     this.game.savedCode = -1;
                     this.game.gameStats.saveStats();
                     this.game.setScreen(23);
                  } else {
                     this.game.engine.play(10);
                     this.firstAttemptMade = false;
                     this.needsReset = true;
                  }
               }
            }
            break;
         }
      }
      return true;
   }

   // title changes based on state
   public final String getTitle() {
      if (this.firstAttemptMade) {
         return Game.getString(314);
      } else if (this.game.kidsSafe) {
         return Game.getString(315);
      } else {
         return Game.getString(316);
      }
   }

   // row height
   public final int getScreenId() {
      return 27;
   }

   // full-screen
   public final boolean isFullScreen() {
      return true;
   }

   // handle keypad: triggers button press by index
   public final boolean handleKey(final int keyCode) {
      int digit = keyToDigit(keyCode);
      if (digit >= 0 && digit < 10) {
         // This maps keypad digits onto buttons, so 1-9 give indices 0-8 and 0 gives index 9.
         int index = digit == 0 ? 9 : digit - 1;
         SpriteNode node = (SpriteNode)this.elementButtons.elementAt(index);
         onTap((int)(node.x + node.width / 2.0f), (int)(node.y + node.height / 2.0f));
         return true;
      }
      return false;
   }
}
