/*
 * Runs a second teaser in five timed stages, 0 to 4, each showing a line from
 * game.lineSets.firstLines over a set of space sprites. The sprites are kept in ElementsTeaser's
 * activeSprites list, reached through game.elementsTeaser, and are drawn and updated from there.
 * onShow builds the sprites once per initialisation and starts stage 0. onUpdate moves to the next
 * stage after a wall-clock wait, and reaching stage 5, by time or by a tap, adds a hidden Void
 * rule, sets episode 2, saves stats and resets the sprites.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpaceTeaser extends TeaserScene {
	private Sprite planetBig;
	private Sprite planetSmall;

	private Sprite stars;
	private Sprite voidLayer1;
	private Sprite voidLayer2;
	private Sprite voidLayer3;
	private Sprite voidLayer4;

	public SpaceTeaser( Game game) {
		super( game);
		initialized = false;
	}

	public String getTitle() {
		return Game.getString( 336);
	}

	public int getScreenId() {
		return 15;
	}

	/**
	 * Sprites are rebuilt only while initialized is false, which the constructor and the ending in
	 * setStage both set, so a repeat showing before the end reuses them; the stage restarts at 0
	 * either way.
	 */
	public void onShow( int screenId) {
		if ( ! initialized) {
			planetBig = new Sprite(
				game.screenWidth / 2 - 131,
				126f,
				-5f,
				131,
				132);
			planetSmall = new Sprite(
				30f,
				268f,
				-10f,
				61,
				70);
			stars = new Sprite( 31, 51);
			voidLayer1 = new Sprite( 0, 14);
			voidLayer2 = new Sprite( 0, 87, 10f, 156, 156);
			voidLayer3 = new Sprite( 62, 43);
			voidLayer4 = new Sprite( 0, 46);

			planetBig.loadFrames( "teaser2/planet_big.png");
			planetSmall.loadFrames( "teaser2/planet_small.png");
			stars.loadFrames( "teaser2/stars.png");
			voidLayer1.loadFrames( "teaser2/void_01.png");
			voidLayer2.loadFrames( "teaser2/void_02.png");
			voidLayer3.loadFrames( "teaser2/void_03.png");
			voidLayer4.loadFrames( "teaser2/void_04.png");

			// Only planetSmall gets a speed, a vertical one of -0.25.
			planetSmall.speedY = -0.25f;

			game.elementsTeaser.activeSprites.removeAllElements();

			initialized = true;
		}

		stage = 0;
		setStage( stage);

		game.engine.stopAll();
	}

	/**
	 * Sprites are drawn before the HUD and caption, so the text lies on top.
	 */
	public void paint( Graphics g) {
		final int size = game.elementsTeaser.activeSprites.size();
		for ( int i = 0; i < size; ++i) {
			Sprite sprite = (Sprite)game.elementsTeaser.activeSprites.elementAt( i);
			sprite.draw( g);
		}

		game.hintOverlay.update();
		game.drawHud( g);

		game.textRenderer.drawLine( g, stageLabel, game.screenHeight - 50);

		drawCaption( g, game);
	}

	public void onUpdate() {
		// Update in-game animations
		final int size = game.elementsTeaser.activeSprites.size();
		for ( int i = 0; i < size; ++i) {
			Sprite sprite = (Sprite)game.elementsTeaser.activeSprites.elementAt( i);
			sprite.update();
		}
		elapsed += 0.05f;

		// Seconds per stage: 6 for stage 1, 4 for stage 4, 5 otherwise.
		float wait = 5;
		if ( stage == 1) {
			wait = 6;
		}
		if ( stage == 3) {
			wait = 5;
		}
		if ( stage == 4) {
			wait = 4;
		}

		long currentTime = System.currentTimeMillis();
		float seconds = ( currentTime - stageStart) / 1000f;
		if ( seconds > wait) {
			setStage( ++ stage);
		}
	}

	public boolean onTap( int x, int y) {
		// Ignore taps right after a stage starts
		if ( elapsed < 1.0f) return true;

		// A tap on the strip 50 to 80 pixels above the bottom jumps straight to the ending.
		if ( y >= game.screenHeight - 80 && y <= game.screenHeight - 50) {
			setStage( 5);
		}
		return true;
	}

	private void setStage( int id) {
		stageStart = System.currentTimeMillis();

		if ( id >= 5) {
			// Add void rule
			Recipe recipe = new Recipe();
			recipe.result = "Void";
			recipe.hidden = true;
			game.applyRule( recipe);

			// Move on to the next stage
			game.episode = 2;
			// level only ever grows, so replaying this teaser cannot lower it.
			game.level = Math.max( game.episode, game.level);
			game.gameStats.saveStats();

			planetBig.reset();
			planetSmall.reset();
			stars.reset();
			voidLayer1.reset();
			voidLayer2.reset();
			voidLayer3.reset();
			voidLayer4.reset();

			// Cleared so the next onShow creates and loads every sprite again.
			initialized = false;
			game.requestImageReload();

			// Stop all sounds
			game.engine.stopAll();
			return;
		}
		else {
			stage = id;
		}

		// stage indexes lineSets.firstLines, so only stages 0 to 4 reach this line.
		stageLabel = game.lineSets.firstLines[stage];
		elapsed = 0;

		// Stages 0 to 3 each replace the sprite list; stage 4 only changes the label, so
		// voidLayer4 stays on screen.
		if ( stage == 0) {
			game.elementsTeaser.activeSprites.removeAllElements();
			game.elementsTeaser.activeSprites.addElement( planetBig);
		}
		else if ( stage == 1) {
			game.elementsTeaser.activeSprites.removeAllElements();
			game.elementsTeaser.activeSprites.addElement( planetSmall);
			game.elementsTeaser.activeSprites.addElement( voidLayer1);
		}
		else if ( stage == 2) {
			game.elementsTeaser.activeSprites.removeAllElements();
			game.elementsTeaser.activeSprites.addElement( voidLayer2);
			game.elementsTeaser.activeSprites.addElement( voidLayer3);
			game.elementsTeaser.activeSprites.addElement( stars);
		}
		else if ( stage == 3) {
			game.elementsTeaser.activeSprites.removeAllElements();
			game.elementsTeaser.activeSprites.addElement( voidLayer4);
		}
	}
}
