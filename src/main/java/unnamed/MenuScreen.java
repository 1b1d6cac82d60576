/*
 * Runs the main menu. initialize loads the menu images, builds six toolbar buttons, copies saved
 * settings and stats into the shared Game and its GameStats, and seeds the promo carousel; it does
 * this once until unload clears the buttons and promo items. paint shows an intro image for about
 * two seconds, then the background, the promo banner and the buttons. update ticks the buttons and
 * animates the banner: scale slides it out and back, bounceTicks wobbles it, and a timer asks for
 * the next ready promo item. handleTouch acts on buttons by their type, and handleKey maps keys
 * onto touches. Most timers are static, so they are shared across instances and survive unload.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The MenuScreen class represents a menu screen for a game. 
 */
public final class MenuScreen {
    /**
     * Assigned only by initialize; the other methods use it, so initialize has to run before them.
     */
    private Game game;
    /**
     * Guards initialize against a second run; unload clears it so the next initialize rebuilds the
     * buttons and promo items.
     */
    private boolean initialized = false;
    private Picture paperBackground;
    private Picture introImage;
    private boolean shown = false;
    private float fadeAmount = 0.0f;
    private boolean changed = false;
    private boolean dirty = false;
    /**
     * Kept apart from the button list so beforeUpdate can restart its animation; null until
     * initialize runs.
     */
    private AnimatedButton omgButton = null;
    /**
     * Raised on each beforeUpdate and reset to 0 by a press on a type 3 button.
     */
    private static int playCounter = 0;
    private static int showCount = 0;
    // slide-in scale of the promo banner
    private static float scale = 1.0f;
    // time until the promo carousel advances
    private static float carouselTimer = 0.0F;
    private boolean advanceRequested = false;
    /**
     * Countdown that scales the banner's vertical wobble in paint: at 20 the offset reaches up to
     * 8 px, and at 0 there is none.
     */
    private static int bounceTicks = 0;
    /**
     * fadeIn and lateFade are raised by update in 0.15 steps once 3 and 5 seconds have passed, and
     * only while they are below 1.
     */
    private static float fadeIn = 0.0F;
    private static float lateFade = 0.0F;
    /**
     * Zero means not started yet; the first update stores the current time here.
     */
    private long startTime = 0L;
    /**
     * -1 means the intro clock has not started; paint sets it on the first intro frame.
     */
    private static long introStartTime = -1L;
    private Vector sprites = new Vector();
    private Picture background;
    private Vector buttons = new Vector();
    // area of the promo banner
    private Rect bannerArea = new Rect(-32.0F, 93.333336F, 100.0F, 100.0F);
    private boolean ready = false;
    /**
     * Counts paint calls and sets the phase of the banner's cosine wobble.
     */
    private static int frameCounter = 0;
    /**
     * Counts update calls so the banner bounces again every 200 ticks.
     */
    private static int tickCount = 0;

    // Called before the menu is shown again: resets the slide and fade state and restarts the omg animation and the promo bounce.
    final void beforeUpdate() {
        if (!initialized) {
            this.game.state = Component.STATE_DONE;
            this.game.flags = 13;
        }

        playCounter++;
        showCount++;
        
        if (this.omgButton != null) {
            // A countdown of 1 makes the button's next tick drop it to 0, so the animation
            // restarts at frame 0 and the countdown goes back to 1000.
            this.omgButton.idleCountdown = 1;
        }

        if (Game.getInstance().extraUnlocked && !Game.getInstance().finishFlag) {
            Game.noOp2();
        }

        // Only every second call restarts the bounce, because showCount is static and counts
        // every call.
        if (showCount % 2 == 0) {
            bounceTicks = 20;
        }
        // Scale 1 puts the banner in its fully slid-out position; update then slides it back in
        // while no advance is pending.
        scale = 1.0f;
        fadeIn = 1.0f;
        lateFade = 1.0f;
        advanceRequested = false;
    }

    // Loads the menu images and toolbar buttons, restores saved settings and progress, and fills the promo carousel.
    public final void initialize(Game g) {
        // Later calls do nothing until unload clears the flag.
        if (!this.initialized) {
            this.game = g;
            this.game.getImageLoader();
            Game.getInstance().getImageLoader();
            
            // A non-null introImage is what makes isIntroShowing true.
            this.introImage = ImageLoader.loadPicture("interface/icon_rotate01.png");
            g.getImageLoader();
            this.background = ImageLoader.loadPicture("interface/bkg_menu.png");
            g.getImageLoader();
            this.paperBackground = ImageLoader.loadPicture("interface/big_paper.png");

            // The subtraction and division are integer math before the result becomes a float. For
            // a 240 px wide screen, (240 - 192) / 5 = 9, so the omg button sits at x = 4.
            float buttonWidth = (Game.getInstance().screenWidth - 192) / 5;
            // The omg button sits 48 px above the bottom; a 320 px tall screen gives y = 272.
            float buttonY = Game.getInstance().screenHeight - 48;
            this.game.getImageLoader();
            // On wide screens the buttons placed with offset move down 46 px, and the extras
            // button also moves right 10 px.
            int offset = (this.game.isWideScreen() ? 46 : 0);
            this.buttons.addElement(new ToolbarButton2(0, "toolbar/button_play.png", 112.0F, offset + 179));
            this.buttons.addElement(new ToolbarButton2(1, "toolbar/button_options.png", 42.0F, offset + 207));
            this.buttons.addElement(new ToolbarButton2(2, "toolbar/button_credits.png", 170.0F, offset + 227));
            Vector buttonList = this.buttons;
            String[] omgAssets = new String[]{"toolbar/button_omg.png", "toolbar/anim_omg_01.png", "toolbar/anim_omg_02.png", "toolbar/anim_omg_03.png", "toolbar/anim_omg_04.png", "toolbar/anim_omg_05.png", "toolbar/anim_omg_06.png"};
            // index is passed on, but AnimatedButton ignores it and always takes type 3.
            byte index=3, xOffset=5;
            AnimatedButton omgButton = new AnimatedButton(index, omgAssets[0], omgAssets[1], omgAssets[2], omgAssets[3], omgAssets[4], omgAssets[5], omgAssets[6], buttonWidth-xOffset, buttonY);
            // Stored both in the list, for painting, ticking and hit tests, and in the field, for
            // beforeUpdate.
            buttonList.addElement((this.omgButton = omgButton));

            this.buttons.addElement(new ToolbarButton2(4, "toolbar/button_extras.png", 87 + (this.game.isWideScreen() ? 10 : 0), offset + 257));
            this.buttons.addElement(new ToolbarButton2(5, "interface/button_buy.png", 180.0F, offset + 140));
            GameStats stats = Game.getInstance().gameStats;

            // Loads saved preferences and player data
            SaveData.load();
            Game settings;
            Game progress;
            // settings and progress are the same Game instance under two names.
            progress = settings = Game.getInstance();

            int saveExists;
            saveExists = SaveData.read(1, false) ? 1 : 0;
            // With no save, every field below keeps the value Game already holds.
            if (saveExists != 0) {
                settings.musicOn = SaveData.read(2, 1) == 1;
                settings.sfxOn = SaveData.read(6, 1) == 1;
                // The value read here is discarded.
                SaveData.read(1074, ImageRegistry.nowMillis());
                
                // These three reads pass the current time from ImageRegistry.nowMillis as their
                // second argument.
                stats.totalScore = SaveData.read(1090, ImageRegistry.nowMillis());
                stats.highScore = SaveData.read(1106, ImageRegistry.nowMillis());
                stats.coins = SaveData.read(1122, ImageRegistry.nowMillis());
                // The stored value is multiplied by 20 on load.
                progress.toolbar.hintTimer = SaveData.read(10, 0) * 20;
                progress.toolbar.hintsUsed = SaveData.read(14, 0);
                progress.toolbar.mistakes = SaveData.read(18, 0);
                progress.episode = SaveData.read(22, 0);
                progress.kidsSafe = SaveData.read(26, 0) == 1;
                progress.level = SaveData.read(30, 0);
                progress.savedCode = SaveData.read(34, 0);
                progress.maxStage = SaveData.read(38, 0);
                progress.toolbar.elapsedTime = SaveData.read(1138, 0L);
                progress.toolbar.lastHintTime = SaveData.read(1154, 0L);
                progress.hintLevel = SaveData.read(42, 0);
                progress.stageCounter = SaveData.read(46, 0);
                progress.soundOn = SaveData.read(50, 0) == 1;
                progress.skipIntro = SaveData.read(54, 0) == 1;
                progress.gamesUnlocked = SaveData.read(58, 0) == 1;
                progress.finishFlag = SaveData.read(62, 0) == 1;
                progress.extraUnlocked = SaveData.read(66, 0) == 1;
                stats.soundMuted = SaveData.read(74, 0) == 1;
                stats.tutorialDone = SaveData.read(70, 0) == 1;
                // The string fields are read with an empty string as the second argument.
                progress.title = SaveData.read(1186, "");
                progress.featuredIcon = SaveData.read(2210, "");
                progress.storeId = SaveData.read(3234, "");
                progress.gameTag = SaveData.read(4258, "");
            }

            PromoCarousel promo = game.promoCarousel;
            promo.items.addElement(new PromoItem("http://stats.promo.example/promo/stats.php?cmd=get_config&udid=check&platform=J2ME&store=NOKIA&game_type=*&game_id=DoodleFarm&version=1", null, "featured/df3.png", "dfa", 50, "farm_click"));
            promo.items.addElement(new PromoItem("http://stats.promo.example/promo/stats.php?cmd=get_config&udid=check&platform=J2ME&store=NOKIA&game_type=*&game_id=DoodleKingdom&version=1", null, "featured/dk3.png", "dka", 50, "kingdom_click"));
            // This test passes here because two items were just added, so the first item becomes
            // current.
            if (promo.items.size() > 0) {
                promo.current = (PromoItem)(promo.items.elementAt(0));
            }
            // The result is ignored here; when a later tryLoad in update returns false, update
            // requests the advance again.
            this.game.promoCarousel.tryLoad();
            this.initialized = true;
        }
    }

    public final void loadBackgroundFor(Game g) {
        g.getImageLoader();
        this.background = ImageLoader.loadPicture("interface/bkg_menu.png");
    }

    // Unloads the menu screen: resets the game and marks the menu screen as not initialized.
    public final void unload() {
        this.game.getImageLoader();
        // initialize adds the buttons and promo items again.
        this.buttons.removeAllElements();
        this.game.promoCarousel.items.removeAllElements();
        this.initialized = false;
    }

    // Checks if the intro animation is still visible.
    private boolean isIntroShowing() {
        return this.introImage != null;
    }

    // Draws the intro image for its first two seconds; afterwards the background, the sprites, the promo banner, the buttons (or a loading text) and a footer text.
    public final void paint(Graphics g) {
        // Any exception is printed and the rest of that frame is skipped.
        try {
            float x, y;
            String title;
            if (isIntroShowing()) {
                if (introStartTime < 0L) {
                    introStartTime = System.currentTimeMillis();
                }
                this.introImage.draw(g, 0.0F, 0.0F);
                // The timeout is measured from the first intro frame; Math.abs also lets a
                // backward clock jump end the intro. Once introImage is null, later frames draw
                // the menu.
                if (introStartTime > 0L && Math.abs(System.currentTimeMillis() - introStartTime) > 2000L) {
                    this.introImage = null;
                }
                // While the intro shows, nothing else is drawn.
                return;
            }
            if (this.background != null) {
                // The background is stretched to the full screen size.
                this.background.draw(g, 0.0F, 0.0F, this.game.screenWidth, this.game.screenHeight);
            }
            int i = 0;
            Vector sprs = this.sprites;
            for (; i < sprs.size(); i++) {
                MenuSprite s = (MenuSprite)sprs.elementAt(i);
                Vector v = null;
                ((Picture)v.elementAt(s.index)).draw(g, s.x, s.y);
            }
            frameCounter++;
            PromoCarousel carousel = game.promoCarousel;
            if (carousel.image != null) {
                // The banner moves left by width times scale squared: scale 0 gives x = -32, scale
                // 0.5 gives -57, and scale 1 gives -132.
                x = this.bannerArea.x - this.bannerArea.width * scale * scale;
                // With bounceTicks at 20 the banner swings up to 8 px either side of 93.33, and
                // the swing shrinks as the countdown falls.
                y = (float)(this.bannerArea.y + Math.cos(0.3F * frameCounter) * bounceTicks * 8.0D / 20.0D);
                carousel.image.draw(g, x, y);
            }
            // Until the game is initialized, a centred text sits 20 px above the bottom in place
            // of the buttons.
            if (Game.getInstance().initialized) {
                for (int i2 = 0; i2 < this.buttons.size(); i2++)
                    ((ToolbarButton2)this.buttons.elementAt(i2)).paint(g);
            } else {
                Game.getInstance().fontTiny.setRgbAlpha(200, 0, 0, 255);
                title = Game.getString(353);
                TextRenderer2 font = Game.getInstance().fontTiny;
                int textHeight = (int)font.measureHeight(title);
                float textWidth = font.measureWidth(title);
                // Only the width of this rectangle is used, to centre the text.
                Rect r = new Rect(0.0F, 0.0F, textWidth, textHeight);
                Game.getInstance().fontTiny.addText(title);
                Game.getInstance().fontTiny.drawText(g, title, (Game.getInstance().screenWidth / 2 - r.width / 2.0F), (Game.getInstance().screenHeight - 20));
            }
            String footer = Game.getString(2832);
            this.game.fontBold.setRgb(255, 255, 255);
            float footerWidth = this.game.fontBold.measureWidth(footer);
            // The footer is right-aligned 10 px from the right edge and 5 px above the bottom.
            this.game.fontBold.drawText(g, footer, (this.game.screenWidth - footerWidth - 10.0F), (this.game.screenHeight - 5));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Ticks the buttons, the promo bounce, the promo slide and carousel, and the fade timers.
    public final void update() {
        int i = 0;
        
        // Each tick lowers the buttons' press timers and runs the omg button's animation.
        while (i < this.buttons.size()) {
            ToolbarButton2 btn = (ToolbarButton2)this.buttons.elementAt(i);
            btn.tick();
            i++;
        }
        i = 0;
        
        while (i < this.sprites.size()) {
            MenuSprite s = (MenuSprite)this.sprites.elementAt(i);
            s = (MenuSprite)this.sprites.elementAt(i);
            i++;
        }

        if (bounceTicks > 0) {
            bounceTicks--;
        }

        // Bounce the promo banner every 200 ticks
        if (++tickCount % 200 == 0) {
            bounceTicks = 20;
        }

        // While an advance is pending, scale rises by 0.05 per tick, about 20 ticks from 0 to 1,
        // and the item switch happens only once it reaches 1.
        if (this.game.initialized && this.advanceRequested) {
            if (scale < 1.0f) {
                scale += 0.05f;
            } else {
                scale = 1.0f;
                advanceRequested = false;

                // Stays false only when tryLoad fails; advanceRequested is then set again, and
                // since scale is already 1 the switch is retried on the next tick.
                boolean advanced = false;

                PromoCarousel c = this.game.promoCarousel;
                if (c.items.size() != 0) {
                    boolean found = false;
                    int attempts = 0;
                    // Move to the next promo item that is ready, trying each item at most once
                    do {    
                        boolean itemReady = true;
                        // The index moves forward and wraps: with two items, index 1 becomes 0.
                        c.index = ++c.index % c.items.size();
                        c.current = (PromoItem)c.items.elementAt(c.index);
                        PromoItem p = c.current;
                        // requested is set before the request is queued, so each item's URL is
                        // fetched at most once.
                        if (!p.requested) {
                            p.requested = true;
                            if (p.url != null && p.url.length() > 0) {
                                // The promo item itself is passed as the response callback, so it
                                // receives the downloaded body.
                                HttpRequestTask t = new HttpRequestTask(p.url, p);
                                TaskQueue.getInstance().add(t);
                            }
                        }
                        attempts++;
                        if (!c.current.isReady()) {
                            itemReady = false;
                        }
                        found = itemReady;
                    } while (attempts <= c.items.size() && !found);

                    // If no item is ready, the banner is cleared and counted as advanced, so
                    // nothing retries until the carousel timer fires again.
                    if (!found) {
                        c.current = null;
                        c.image = null;
                        advanced = true;
                    } else {
                        advanced = c.tryLoad();
                    }
                } else {
                    c.current = null;
                    c.image = null;
                    advanced = true;
                }
                if (!advanced) {
                    this.advanceRequested = true;
                }
            }
        } else {
            // Without a pending advance the banner slides back, and scale is held at 0 once it is
            // no longer positive.
            if (scale > 0.0f) {
                scale -= 0.05f;
            } else {
                scale = 0.0f;
            }
        }

        // time
        if (this.startTime == 0L) {
            this.startTime = System.currentTimeMillis();
        }
        // Both fades are timed from the first update, not from when the menu is shown.
        long elapsed = System.currentTimeMillis() - this.startTime;
        if (elapsed > 3000L && fadeIn < 1.0F) {
            fadeIn += 0.15f;
        }
        if (elapsed > 5000L && lateFade < 1.0F) {
            lateFade += 0.15f;
        }

        // At 0.05 per tick the timer passes 15 after about 300 updates.
        carouselTimer += 0.05f;
        // The timer keeps running while an advance is pending but is reset only when a new advance
        // is requested.
        if (!this.advanceRequested && carouselTimer > 15.0f) {
            this.advanceRequested = true;
            carouselTimer = 0.0f;
        }
    }

    /**
     * Handles a touch event at the specified coordinates.
     * 
     * Does nothing while the game is not initialized. Otherwise a touched toolbar button is marked as pressed
     * and its action runs (play, options, credits, omg, extras or buy); a touch on the promo banner logs
     * the promo event and opens its link.
     *
     * @param x the x-coordinate of the touch point
     * @param y the y-coordinate of the touch point
     */
    final void handleTouch(int x, int y) {
        // Touches are ignored until the game is initialized.
        if (!Game.getInstance().initialized) {
            return;
        }

        int i = 0;
        while (i < this.buttons.size()) {
            ToolbarButton2 b = (ToolbarButton2)this.buttons.elementAt(i);
            // The bounds include the edges, so a touch on a button's border counts.
            boolean inBounds = x >= b.x && x <= (b.x + b.width) && y >= b.y && y <= (b.y + b.height);
            boolean flag = inBounds;
            if (flag) {
                // ToolbarButton2.tick takes 0.05 off per tick, so the button is drawn enlarged for
                // about two ticks.
                b.pressTimer = 0.1F;
            }
            if (flag) {
                // Actions follow the button's type, not its place in the list.
                switch (((ToolbarButton2)this.buttons.elementAt(i)).type) {
                    case 0:
                        // If resumeGame returns true, screen 11 is shown; otherwise a new game
                        // starts.
                        if (Game.getInstance().resumeGame()) {
                            Game.getInstance().setScreen(11);
                            break;
                        }
                        Game.getInstance().startGame();
                        break;
                    case 1:
                        Game.getInstance().setScreen(23);
                        break;
                    case 2:
                        Game.getInstance().setScreen(24);
                        break;
                    case 3:
                        playCounter = 0;
                        FontUtils.clearHistory();
                        break;
                    case 4:
                        Game.getInstance().setScreen(10);
                        break;
                    case 5:
                        // Type 5 returns at once, skipping the vibration, the other buttons and
                        // the banner check.
                        Game.getInstance();
                        Game.noOp();
                        return;
                    default:
                        break;
                }
                // The loop continues after a hit, so every overlapping button under the point acts
                // and vibrates.
                this.game.engine.vibrate(0);
            }
            i++;
        }

        // The test uses the fixed bannerArea, whatever the banner's current slide offset.
        if (this.bannerArea.contains(x, y)) {
            if (this.game.promoCarousel.current != null && this.game.promoCarousel.current.isReady()) {
                this.game.engine.vibrate(0);
                Analytics.getInstance().logEvent(this.game.promoCarousel.current.event);
                // The current item's data is passed to Game.openUrl.
                Game.openUrl(this.game.promoCarousel.current.data);
            }
            return;
        }
    }

    public final boolean isBlocking() {
        return false;
    }

    public final void paintOverlay(Graphics g) {
    }

    public final void onShow() {
    }

    public final void onHide() {
        this.shown = false;
    }

    final void onPause() {
    }

    public final boolean handleKey(int key) {
        // While the intro shows, every key is consumed, and only a select key ends the intro.
        if (this.isIntroShowing()) {
            if (Scene.isSelectKey(key)) {
                this.introImage = null;
            }
            return true;
        }

        if (Scene.isKeyThree(key)) {
            // Presses the banner through handleTouch at a point just inside its corner, (-31, 94).
            int x = (int)this.bannerArea.x + 1;
            int y = (int)this.bannerArea.y + 1;
            this.handleTouch(x, y);
            return true;
        }

        if (Scene.isKeySeven(key)) {
            this.game.openStore();
            return true;
        }

        // Map the key to a toolbar button type
        int buttonType = -1;
        
        // Each pair of key codes maps to one button type; 50, 52, 54 and 56 are the MIDP codes for
        // the digit keys 2, 4, 6 and 8.
        if (key == 54 || key == 104) {
            buttonType = 0;
        } else if (key == 50 || key == 116) {
            buttonType = 1;
        } else if (key == 52 || key == 102) {
            buttonType = 4;
        } else if (key == 56 || key == 98) {
            buttonType = 2;
        } else if (Scene.isClearKey(key)) {
            buttonType = 3;
        }

        // The type is compared against the list size, then the button with that type is found by
        // search, not by index.
        if (buttonType >= 0 && this.buttons != null && buttonType < this.buttons.size()) {
            int size = this.buttons.size();
            ToolbarButton2 btn = null;
            for (int i = 0; i < size; i++) {
                btn = (ToolbarButton2)this.buttons.elementAt(i);
                if (btn != null && btn.type == buttonType) {
                    int cx = (int)(btn.x + btn.width / 2.0f);
                    int cy = (int)(btn.y + btn.height / 2.0f);
                    // The press goes through Game.handleTouch at the button's centre; for a 48 px
                    // button at (112, 179) that is (136, 203).
                    this.game.handleTouch(cx, cy);
                    return true;
                }
            }
        }

        return false;
    }
}
