/*
 * Plays a six-stage teaser. onShow loads the sprites once per cycle, and onUpdate advances the
 * stage by wall-clock time. showStage fills the shared elementsTeaser.activeSprites list, which
 * both paint and onUpdate walk. A tap in the band above the label, or a select key through
 * TeaserScene.handleKey, jumps to the finish. The finish applies a hidden recipe, records progress
 * and resets the scene.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Teaser3Scene extends TeaserScene {
    private Sprite hands;
    private Sprite magic;
    private Sprite oops;
    private Sprite techno;
    private Sprite zigzagMagic;
    private Sprite zigzagTechno;
    private Sprite dragonAnim;
    private Sprite zigzagAnim;

    public final String getTitle() {
        return Game.getString(337);
    }

    public final int getScreenId() {
        return 16;
    }

    public Teaser3Scene(Game game) {
        super(game);
    }

    /**
     * Loading happens only while initialized is false. The finish clears that flag, so the next
     * show loads every picture again.
     */
    public final void onShow(int screenId) {
        if (!this.initialized) {
            Teaser3Scene scene = this;
            if (!this.initialized) {
                scene.hands = new Sprite(77.0F, 116.0F);
                scene.magic = new Sprite(146.0F, 228.0F);
                scene.oops = new Sprite(207.0F, 179.0F);
                scene.techno = new Sprite(0.0F, 129.0F);
                scene.zigzagMagic = new Sprite(130.0F, 326.0F);
                scene.zigzagTechno = new Sprite(130.0F, 326.0F);
                scene.dragonAnim = new Sprite(178.0F, 214.0F);
                scene.zigzagAnim = new Sprite(130.0F, 326.0F);
                scene.hands.load("teaser3/hands.png");
                scene.magic.load("teaser3/magic.png");
                scene.oops.load("teaser3/oops.png");
                scene.techno.load("teaser3/techno.png");
                scene.zigzagMagic.load("teaser3/zigzag_magic.png");
                scene.zigzagTechno.load("teaser3/zigzag_techno.png");
                scene.dragonAnim.load("teaser3/anim_dragon/dragonanim_01.png", "teaser3/anim_dragon/dragonanim_02.png", "teaser3/anim_dragon/dragonanim_03.png");
                scene.zigzagAnim.load("teaser3/anim_zigzag/zigzag_01.png", "teaser3/anim_zigzag/zigzag_02.png", "teaser3/anim_zigzag/zigzag_03.png");
                scene.zigzagAnim.frameDelay = 10;
                // Empties the shared sprite list so nothing left from another scene is drawn
                // before stage 0 fills it.
                scene.game.elementsTeaser.game.elementsTeaser.activeSprites.removeAllElements();
                scene.initialized = true;
            }
        }
        // Stages 2 and 5 change these values, so each show resets them to start stage 0 from the
        // same state.
        this.zigzagMagic.alpha = 0.0F;
        this.magic.alpha = 0.0F;
        this.hands.speedY = 0.0F;
        this.stage = 0;
        this.showStage(this.stage);
        Engine.flush();
    }

    /**
     * Sprites draw in list order, so later additions cover earlier ones. The HUD, the stage label
     * 50 pixels above the bottom and the skip caption are drawn over them.
     */
    public final void paint(Graphics g) {
        for (int i = 0; i < this.game.elementsTeaser.activeSprites.size(); ++i) {
            ((Sprite)this.game.elementsTeaser.activeSprites.elementAt(i)).paint(g);
        }

        this.game.drawHud(g);
        this.game.textRenderer.drawLine(g, this.stageLabel, this.game.screenHeight - 50);
        drawCaption(g, this.game);
    }

    public final void onUpdate() {
        int i;
        for (i = 0; i < this.game.elementsTeaser.activeSprites.size(); ++i) {
            ((Sprite)this.game.elementsTeaser.activeSprites.elementAt(i)).update();
        }

        // elapsed grows by 0.05 per update, so onTap ignores taps for the first 20 updates of each
        // stage.
        this.elapsed += 0.05F;
        // Stage lengths in seconds are 6, 6, 5, 5, 3 and 8 for stages 0 to 5. After stage 5, the
        // increment reaches 6 and triggers the finish.
        float duration = 5.0F;
        if (this.stage == 0) {
            duration = 6.0F;
        }

        if (this.stage == 1) {
            duration = 6.0F;
        }

        if (this.stage == 4) {
            duration = 3.0F;
        }

        if (this.stage == 5) {
            duration = 8.0F;
        }

        // Timing uses wall-clock milliseconds since stageStart, not the update count. For example,
        // 6100 ms gives 6.1 seconds, which is past stage 0's limit of 6.
        float seconds = (System.currentTimeMillis() - this.stageStart) / 1000.0F;
        if (seconds > duration) {
            this.showStage(++this.stage);
        }
    }

    public final boolean onTap(int x, int y) {
        // Every tap is consumed. Only a tap inside the band from 80 to 50 pixels above the bottom,
        // once elapsed reaches 1, skips to the finish.
        if (this.elapsed < 1.0F) {
            return true;
        } else {
            if (y >= this.game.screenHeight - 80 && y <= this.game.screenHeight - 50) {
                this.showStage(6);
            }

            return true;
        }
    }

    private void showStage(int stage) {
        // stageStart is reset for every stage, including the finish.
        this.stageStart = System.currentTimeMillis();
        // Finishing records progress 3, keeping level as the maximum, stops sounds, and
        // resets sprites so the next show reloads them.
        if (stage >= 6) {
            // A hidden recipe with result "Commandments" goes through applyRule before the
            // progress fields change.
            Recipe recipe;
            (recipe = new Recipe()).result = "Commandments";
            recipe.hidden = true;
            this.game.applyRule(recipe);
            stage = this.game.episode;
            // The step must come after episode is read into stage and before level is
            // updated, or the max would use the old value.
            this.game.episode = 3;
            this.game.level = Math.max(this.game.episode, this.game.level);
            // Recipes reload and stats save only after the new episode and level are set.
            this.game.alchemyData.loadRecipes();
            this.game.gameStats.saveStats();
            this.game.engine.stopAll();
            Teaser3Scene scene = this;
            this.hands.reset();
            scene.magic.reset();
            scene.oops.reset();
            scene.techno.reset();
            scene.zigzagMagic.reset();
            scene.zigzagTechno.reset();
            scene.dragonAnim.reset();
            scene.zigzagAnim.reset();
            scene.initialized = false;
            this.game.requestImageReload();
            Engine.flush();
        } else {
            this.stage = stage;
            // The stage must stay within lineSets.secondLines, which is indexed here for stages 0 to 5.
            this.stageLabel = this.game.lineSets.secondLines[this.stage];
            this.elapsed = 0.0F;
            // Stage 1 adds zigzagAnim on top of stage 0's list without clearing it. Stages 2 to 5
            // each rebuild the list.
            if (this.stage == 0) {
                this.game.elementsTeaser.activeSprites.removeAllElements();
                this.game.elementsTeaser.activeSprites.addElement(this.magic);
                this.game.elementsTeaser.activeSprites.addElement(this.techno);
                this.game.elementsTeaser.activeSprites.addElement(this.dragonAnim);
            } else if (this.stage == 1) {
                this.game.elementsTeaser.activeSprites.addElement(this.zigzagAnim);
            } else if (this.stage == 2) {
                // This is the only stage that raises the two magic overlays above alpha 0, to half
                // alpha.
                this.zigzagMagic.alpha = 0.5F;
                this.magic.alpha = 0.5F;
                this.game.elementsTeaser.activeSprites.removeAllElements();
                this.game.elementsTeaser.activeSprites.addElement(this.magic);
                this.game.elementsTeaser.activeSprites.addElement(this.techno);
                this.game.elementsTeaser.activeSprites.addElement(this.dragonAnim);
                this.game.elementsTeaser.activeSprites.addElement(this.zigzagMagic);
                this.game.elementsTeaser.activeSprites.addElement(this.zigzagTechno);
            } else if (this.stage == 3) {
                this.game.elementsTeaser.activeSprites.removeAllElements();
                this.game.elementsTeaser.activeSprites.addElement(this.techno);
                this.game.elementsTeaser.activeSprites.addElement(this.zigzagTechno);
                this.game.elementsTeaser.activeSprites.addElement(this.dragonAnim);
                this.game.elementsTeaser.activeSprites.addElement(this.oops);
            } else if (this.stage == 4) {
                this.game.elementsTeaser.activeSprites.removeAllElements();
                this.game.elementsTeaser.activeSprites.addElement(this.techno);
                this.game.elementsTeaser.activeSprites.addElement(this.zigzagTechno);
            } else if (this.stage == 5) {
                // hands is shown alone with a vertical speed of 0.5; onShow sets that speed back
                // to 0.
                this.hands.speedY = 0.5F;
                this.game.elementsTeaser.activeSprites.removeAllElements();
                this.game.elementsTeaser.activeSprites.addElement(this.hands);
            }

            stage = this.game.screenId;
        }
    }
}
