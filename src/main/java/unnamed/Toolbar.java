/*
 * Keeps a hint countdown and the row of toolbar buttons at the bottom of the screen. update()
 * turns wall-clock time into 20-per-second ticks and lowers each button's press glow, paint()
 * picks which buttons to draw from screenId and the current scene, and onTap() maps hits to screen
 * changes and hints. handleKey() turns keys into taps at slot centres and passes them to
 * game.handleTouch, so they reach onTap through the game. paint relies on the images that
 * loadButtons loads.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Toolbar
{
  /**
   * Counted in ticks of 1/20 second, so 20 * 60 = 1200 ticks is one minute; update keeps it
   * between 0 and 1200.
   */
  public int             hintTimer = 20 * 60;
  public int             hintsUsed;
  public int             mistakes;
  /**
   * Static, so shared by every Toolbar; 0 means no tick has been recorded yet.
   */
  private static long            lastTickTime = 0L;
  public long            elapsedTime = 0L;
  public long            lastHintTime = 0L;
  public static boolean          timerReset;
  public static boolean          adsDisabled;
  /**
   * Holds back, hint, two-lamp hint and log buttons in that order; onTap relies on index 0 being
   * the back button for full-screen scenes.
   */
  private Vector               buttons = new Vector();
  public PlayButton       backButton = new PlayButton(0, 0);
  public TimerWidget        hintButton = new TimerWidget(2, 1);
  private TimerWidget       hintTwoLampButton = new TimerWidget(7, 2);
  private HeaderIcon       extraHintsButton = new HeaderIcon(3, 3);
  private ToolbarButton       resetButton = new ToolbarButton(4, 3);
  private PortraitIcon       logButton = new PortraitIcon(5, 4);
  private ToolbarButton       helpButton = new ToolbarButton(6, 5);
  private ToolbarButton       forwardButton = new ToolbarButton(8, 5);
  private ToolbarButton       privacyButton = new ToolbarButton(9, 5);
  Picture       tapImage;
  private Game           game;
  /**
   * Keyboard slot from 0 to 5, changed by handleKey and shown as a frame in paint.
   */
  private int           selectedIndex;

  public Toolbar(Game game)
  {
    this.game = game;
  }

  public final void loadButtons()
  {
    this.game.getImageLoader();
    this.tapImage = ImageLoader.loadPicture("interface/tap.png");
    // Recreating the buttons recomputes their positions from the screen size at the time of this
    // call.
    this.backButton = new PlayButton(0, 0);
    this.hintButton = new TimerWidget(2, 1);
    this.hintTwoLampButton = new TimerWidget(7, 2);

    this.extraHintsButton = new HeaderIcon(3, 3);
    this.resetButton = new ToolbarButton(4, 3);
    this.logButton = new PortraitIcon(5, 4);
    this.helpButton = new ToolbarButton(6, 5);
    this.forwardButton = new ToolbarButton(8, 5);
    this.privacyButton = new ToolbarButton(9, 5);
    this.backButton.load("toolbar/back.png", "toolbar/menu.png");
    this.hintButton
    .load("toolbar/hint_03.png", "toolbar/hint_03_glow.png");
    this.hintTwoLampButton
    .load("toolbar/hint_01_two_lamp.png", "toolbar/hint_02_two_lamp.png");

    this.extraHintsButton.loadImage("toolbar/extra_hints.png");
    this.resetButton.loadImage("toolbar/reset.png");
    this.logButton.loadImage("toolbar/log.png");
    this.helpButton.loadImage("toolbar/help.png");

    this.forwardButton.loadImage("toolbar/forward.png");
    this.privacyButton.loadImage("toolbar/privacy_policy_button.png");

    // Only these four are drawn and tapped in a loop; help, extra hints, reset, forward and
    // privacy buttons are handled one by one under their own conditions.
    this.buttons.addElement(this.backButton);
    this.buttons.addElement(this.hintButton);
    this.buttons.addElement(this.hintTwoLampButton);
    this.buttons.addElement(this.logButton);
  }

  public final void update()
  {
    long now = System.currentTimeMillis();

    if (timerReset)
    {
      timerReset = false;

      // Re-basing here stops the time before the flag was set from counting against the timer.
      lastTickTime = now;
    }

    if (this.hintTimer != 0)
    {
      long ticks;
      if (lastTickTime > 0L)
      {
        // Example: 130 ms since the last tick gives 130 * 20 / 1000 = 2 ticks, while 40 ms gives
        // 0.
        ticks = (now - lastTickTime) * 20L / 1000L;
        this.hintTimer = ((int)(this.hintTimer - ticks));
        // The base moves only once a whole tick has passed, so short frames add up instead of
        // being lost; the part beyond whole ticks (30 ms of the 130 ms) is dropped.
        if (ticks > 0L)
        {
          lastTickTime = now;
        }
      }
      else
      {
        // No base time yet, so count a single tick and start timing from now.
        this.hintTimer -= 1;
        lastTickTime = now;
      }
      // Runs only on the update that brings the timer to zero, because it is then clamped to 0 and
      // the block above is skipped while it stays 0.
      if ((this.hintTimer <= 0) && ((this.game.screenId == 1)||(this.game.screenId == 2) || (this.game.screenId == 3)|| (this.game.screenId == 4)))
      {
        this.game.engine.play(10);
      }
      if (this.hintTimer < 0)
      {
        this.hintTimer = 0;
      }
      if (this.hintTimer > 1200)
      {
        this.hintTimer = 1200;
      }
    }
    // Each fade lowers a glow set by hitTest, so the tap overlay shows for only a few updates.
    for (int i = 0; i < this.buttons.size(); i++)
    {
      ((ToolbarButton)this.buttons.elementAt(i)).fade();
    }
    this.helpButton.fade();

    this.extraHintsButton.fade();
    this.resetButton.fade();
    this.forwardButton.fade();
    this.privacyButton.fade();
  }

  public final void paint(Graphics g)
  {
    // Nothing, not even the back button, is drawn over a scene that is not opaque.
    if (!this.game.currentScene.isOpaque()) {
      return;
    }

    if(this.game.screenId==24)
    {
      this.privacyButton.draw(g);
    }

    if ((this.game.screenId == 10)||(this.game.screenId==9))
    {
      this.forwardButton.draw(g);
    }

    // Full-screen scenes show only the back button, plus any privacy or forward button drawn
    // above.
    if (this.game.currentScene.isFullScreen())
    {
      this.backButton.draw(g);
      return;
    }

    int count = this.buttons.size();

    for (int i = 0; i < count; i++)
    {
      ((ToolbarButton)this.buttons.elementAt(i)).draw(g);
    }

    // Reset and extra hints share slot 3; reset replaces extra hints once solvedCount equals
    // totalCount.
    if (isAtTarget())
    {
      this.resetButton.draw(g);
    }
    else {
      this.extraHintsButton.draw(g);
    }

    this.helpButton.draw(g);

    // Example: for slot 2 the frame's left edge is x + 18 - 20 + 4 = x + 2; slot 5 is narrower but
    // also lands at x + 18 - 16 = x + 2.
    if (Scene.activeCount == 1) {
      int x = ToolbarButton.slotX(this.selectedIndex);
      int y = ToolbarButton.slotY();

      int offset = 4;
      int width = 40;

      if (this.selectedIndex == 5) {
        width = 32;
        offset = 0;
      }

      // frame around the keyboard-selected slot
      Scene.drawFrame(g, x + 18 - width / 2 + offset, y + 18 - 15, width, 30.0F);
    }
  }

  public final boolean hasPendingHint() {
    if (this.game.currentScene == null) {
      return false;
    }
    if (!this.game.currentScene.isOpaque()) {
      return false;
    }

    return false;
  }

  /**
   * Returns true only when a button in buttons, the privacy button or the forward button took the
   * tap; help, reset and extra hints change screens but still return false.
   */
  public final boolean onTap(int x, int y)
  {
    if(!this.game.currentScene.isOpaque())
    {
      return false;
    }

    // Taps are not handled while the menu screen shows a popup.
    if(this.game.menuScreen.isBlocking())
    {
      return false;
    }

    boolean fullscreen = this.game.currentScene.isFullScreen();

    // In full-screen scenes only index 0, the back button, is tested.
    for (int i = 0; i < this.buttons.size(); i++)
    {
      if (fullscreen)
      {
        if (i > 0) {
          break;
        }
      }
      // hitTest also starts the press glow, so the first hit in list order wins and sets its glow.
      if (((ToolbarButton)this.buttons.elementAt(i)).hitTest(x, y))
      {
        int type = ((ToolbarButton)this.buttons.elementAt(i)).type;

        switch (type)
        {
          // Specific screens are checked before the full-screen case, which saves progress and
          // stats before going to screen 13; otherwise it switches between 1 and 13.
          case 0:
            if((this.game.screenId==26)||(this.game.screenId==27))
              this.game.setScreen(23);
            else if(this.game.screenId==9)
              this.game.setScreen(1);
            else if((this.game.screenId==7)||(this.game.screenId==30))
              this.game.setScreen(this.game.returnScreen);
            else if(this.game.screenId==40)
                  this.game.setScreen(this.game.lastScreen);
            else if((this.game.screenId==11))
              this.game.setScreen(13);
            else if(this.game.screenId==8)
              this.game.setScreen(9);
            else if(this.game.screenId==12)
              this.game.setScreen(10);

            else if(this.game.screenId==19)
              this.game.setScreen(24);

            else if (fullscreen)
            {
              this.game.saveProgress();
              this.game.gameStats.saveStats();
              this.game.setScreen(13);
            }
            else  if(this.game.screenId==1)
              this.game.setScreen(13);
            else
              this.game.setScreen(1);

            this.game.engine.play(0);
            break;

          // From screen 30 the game first goes to screen 1; a hint is given only while puzzles
          // remain and the timer has run out, with 0 for type 2 and 1 for type 7.
          case 2:
          case 7:
              if(this.game.screenId==30)
                this.game.setScreen(1);

            if (this.game.solvedCount < this.game.countAll())
            {
              //hint
              if (Game.getInstance().toolbar.hintTimer <= 0)
              {
                  Game.getInstance().showHint(type == 2 ? 0 : 1);

                  Game.getInstance().toolbar.resetHintTimer();
                  Game.getInstance().gameStats.saveStats();
              }
            }

            this.game.engine.play(0);
            break;

          // Opens screen 7 and stores the previous screen in returnScreen, which the back button
          // later uses; a second tap goes to screen 1.
          case 5:
            this.game.engine.play(0);
            if (this.game.screenId != 7)
            {
              this.game.returnScreen = this.game.screenId;
              this.game.setScreen(7);
            }
            else
            {
              this.game.setScreen(1);
            }
            break;

          default:
            break;
        }

        return true;
      }
    }



    if((this.game.screenId==24)&&this.privacyButton.hitTest(x, y))
    {
      this.game.engine.play(0);
      this.game.setScreen(19);
      return true;
    }

    // On screens other than 10 and 9 the forward button is not drawn, and a tap there falls
    // through.
    if(forwardButton.hitTest(x, y))
    {
      if (this.game.screenId==10)
      {
        this.game.engine.play(0);
        this.game.setScreen(12);
        return true;
      }
      else if (this.game.screenId==9)
      {
        this.game.engine.play(0);
        this.game.setScreen(8);
        return true;
      }
    }

    // Full-screen scenes ignore the remaining buttons.
    if (fullscreen) {
      return false;
    }
    if (this.helpButton.hitTest(x, y))
    {
      if(this.game.screenId==9)
      {
        this.game.setScreen(1);
      }
      else
      {
        this.game.setScreen(9);
      }

      this.game.engine.play(0);
    }

    if (isAtTarget())
    {
      if (this.resetButton.hitTest(x, y))
      {
        this.game.setScreen(26);
      }
    }
    else if (this.extraHintsButton.hitTest(x, y))
    {
      this.game.engine.play(0);

      // Works like the log button: it opens screen 30 and remembers returnScreen, and a second tap
      // goes to screen 1.
      if (this.game.screenId != 30)
      {
        this.game.returnScreen = this.game.screenId;
        this.game.setScreen(30);
      }
      else
      {
        this.game.setScreen(1);
      }
    }

    return false;
  }

  private boolean isAtTarget()
  {
    if (this.game.solvedCount == this.game.totalCount)
    {
      return true;
    }
    return false;
  }

  /**
   * Example: solvedCount 5 gives 1200 / 3 = 400 ticks (20 s), 15 gives 600, and 50 gives 1200;
   * when all are solved it is 0, so nothing counts down.
   */
  public final void resetHintTimer()
  {
    this.hintTimer = 1200;

    if (this.game.solvedCount <= 10)
    {
      this.hintTimer /= 3;
    }
    else if (this.game.solvedCount <= 20)
    {
      this.hintTimer /= 2;
    }

    if (this.game.solvedCount >= 100)
    {
      this.hintTimer = 1200;
    }

    if (this.game.solvedCount == this.game.countAll())
    {
      this.hintTimer = 0;
    }
    // Re-bases the clock so the new countdown starts now instead of losing the time since the last
    // tick.
    lastTickTime = System.currentTimeMillis();
  }

  /**
   * Coins are clamped at zero: 3 coins plus -5 gives -2, stored as 0; the hint timer is also reset
   * and stats saved.
   */
  public final void addCoins(int n)
  {
    this.game.gameStats.coins += n;
    this.game.gameStats.coins = Math.max(0, this.game.gameStats.coins);

    resetHintTimer();

    this.game.gameStats.saveStats();
  }

  public final void onEvent(Recipe recipe) {
  }

  public final boolean handleKey(int key)
  {
    int x;
    int y;
    boolean result = false;

    // These keys act as a tap at the centre of slot 5 on any screen.
    if ((key == -7) ||(key==122) || (key==35))
    {
      // centre of the slot
      x = ToolbarButton.slotX(5) + 18;
      y = ToolbarButton.slotY() + 18;

      this.game.handleTouch(x, y);

      result = true;
    }
    else if ((Scene.activeCount == 1) && ((this.game.screenId == 4)||(this.game.screenId == 1)||(this.game.screenId == 2)||(this.game.screenId == 3))) {
      if (Scene.isLeftKey(key))
      {
        if (this.selectedIndex > 0)
        {
          this.selectedIndex -= 1;

          result = true;
        }

      }
      else if (Scene.isRightKey(key))
      {
        if (this.selectedIndex < 5)
        {
          this.selectedIndex += 1;

          result = true;
        }

      }
      else if (Scene.isSelectKey(key)) {
        x = ToolbarButton.slotX(this.selectedIndex) + 18;
        y = ToolbarButton.slotY() + 18;

        this.game.handleTouch(x, y);

        result = true;
      }
    }

    return result;
  }
}
