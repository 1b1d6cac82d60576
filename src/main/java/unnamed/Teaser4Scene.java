/*
 * Plays a five-stage teaser in the same pattern as Teaser3Scene: onShow loads sprites once per
 * cycle, onUpdate advances the stage by wall-clock time, and showStage rebuilds the shared
 * elementsTeaser.activeSprites list. Taps never skip, so the teaser always runs to its end. There
 * a hidden "Magic" recipe is applied, progress is recorded and the scene resets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Teaser4Scene extends TeaserScene {
    private Sprite presentMagic;
    private Sprite presentGlow;
    private Sprite naughtiness;
    private Sprite evil;
    private Sprite fight;
    /**
     * Static phase shared by all instances and never reset, so the glow's motion carries on across
     * shows.
     */
    private static float wobble = 0.0F;

    public Teaser4Scene(Game game) {
        super(game);
    }

    public final String getTitle() {
        return Game.getString(338);
    }

    public final int getScreenId() {
        return 17;
    }

    public final void onShow(int screenId) {
        if (!this.initialized) {
            Teaser4Scene scene = this;
            if (!this.initialized) {
                scene.presentMagic = new Sprite(2.0F, 97.0F);
                scene.presentGlow = new Sprite(0.0F, 145.0F);
                scene.naughtiness = new Sprite(14.0F, 47.0F);
                scene.evil = new Sprite(0.0F, 16.0F);
                scene.fight = new Sprite(13.0F, 26.0F);
                scene.presentMagic.load("teaser4/present_magic.png");
                scene.presentGlow.load("teaser4/present_glow.png");
                scene.naughtiness.load("teaser4/naughtiness.png");
                scene.evil.load("teaser4/evil.png");
                scene.fight.load("teaser4/fight.png");
                // Clears the shared list before stage 0 rebuilds it.
                scene.game.elementsTeaser.game.elementsTeaser.activeSprites.removeAllElements();
                scene.initialized = true;
            }
        }

        this.stage = 0;
        this.showStage(this.stage);
        Engine.flush();
    }

    public final void paint(Graphics g) {
        // Each paint advances the phase by 0.03 and shifts the glow diagonally by 10 times its
        // sine, so both offsets swing between -10 and 10.
        wobble += 0.03F;
        this.presentGlow.offsetX = this.presentGlow.offsetY = (float)(10.0D * Math.sin(wobble));

        for(int i = 0; i < this.game.elementsTeaser.activeSprites.size(); ++i) {
            ((Sprite)this.game.elementsTeaser.activeSprites.elementAt(i)).paint(g);
        }

        // The HUD is drawn only in stages 0 and 1, and no skip caption is drawn at all.
        if (this.stage == 0 || this.stage == 1) {
            this.game.drawHud(g);
        }

        this.game.textRenderer.drawLine(g, this.stageLabel, this.game.screenHeight - 50);
    }

    public final void onUpdate() {
        int i;
        for(i = 0; i < this.game.elementsTeaser.activeSprites.size(); ++i) {
            ((Sprite)this.game.elementsTeaser.activeSprites.elementAt(i)).update();
        }

        this.elapsed += 0.05F;
        // Stage lengths in seconds are 5, 6, 6, 10 and 6 for stages 0 to 4. After stage 4, the
        // increment reaches 5 and triggers the finish.
        float duration = 5.0F;
        if (this.stage == 1) {
            duration = 6.0F;
        } else if (this.stage == 2) {
            duration = 6.0F;
        } else if (this.stage == 3) {
            duration = 10.0F;
        } else if (this.stage == 4) {
            duration = 6.0F;
        }

        float seconds = (System.currentTimeMillis() - this.stageStart) / 1000.0F;
        if (seconds > duration) {
            this.showStage(++this.stage);
        }
    }

    /**
     * Consumes every tap without acting, so neither taps nor the select key skip this teaser.
     */
    public final boolean onTap(int x, int y) {
        if (this.elapsed < 1.0F) {
            return true;
        } else {
            return true;
        }
    }

    private void showStage(int stage) {
        this.stageStart = System.currentTimeMillis();
        // Finishing records progress 4, keeping level as the maximum, and forces a reload
        // on the next show.
        if (stage >= 5) {
            // Applies a hidden "Magic" recipe first. Then episode is set to 4 before level takes
            // the larger of the two.
            Recipe recipe;
            (recipe = new Recipe()).result = "Magic";
            recipe.hidden = true;
            this.game.applyRule(recipe);
            stage = this.game.episode;
            this.game.episode = 4;
            this.game.level = Math.max(this.game.episode, this.game.level);
            this.game.alchemyData.loadRecipes();
            this.game.gameStats.saveStats();
            this.game.engine.stopAll();
            Teaser4Scene scene = this;
            this.presentMagic.reset();
            scene.presentGlow.reset();
            scene.naughtiness.reset();
            scene.evil.reset();
            scene.fight.reset();
            scene.initialized = false;
            this.game.requestImageReload();
                Engine.flush();
        } else {
            this.stage = stage;
            // This scene reads lineSets.thirdLines, not secondLines, for stages 0 to 4.
            this.stageLabel = this.game.lineSets.thirdLines[this.stage];
            this.elapsed = 0.0F;
            // Stages 0 and 1 show the same two sprites, with the glow drawn beneath presentMagic;
            // only the label and the duration differ.
            if (this.stage == 0 || this.stage == 1) {
                this.game.elementsTeaser.activeSprites.removeAllElements();
                this.game.elementsTeaser.activeSprites.addElement(this.presentGlow);
                this.game.elementsTeaser.activeSprites.addElement(this.presentMagic);
            } else if (this.stage == 2) {
                // Stages 2 to 4 each show a single picture alone.
                this.game.elementsTeaser.activeSprites.removeAllElements();
                this.game.elementsTeaser.activeSprites.addElement(this.naughtiness);
            } else if (this.stage == 3) {
                this.game.elementsTeaser.activeSprites.removeAllElements();
                this.game.elementsTeaser.activeSprites.addElement(this.evil);
            } else if (this.stage == 4) {
                this.game.elementsTeaser.activeSprites.removeAllElements();
                this.game.elementsTeaser.activeSprites.addElement(this.fight);
            }

        }
    }
}
