/*
 * Plays an eleven-step intro: four element tiles bob in a row, steps 2 to 5 each send the leftmost
 * tile off screen while the rest slide to the centre and that element's animated sprite appears,
 * step 8 draws a Fire plus Earth equation, and steps 9 and 10 fly four new tiles along random
 * splines. onShow loads images, builds the row and calls setStep(0). onUpdate moves tiles each
 * tick and calls setStep once the step's wall-clock wait has passed, and paint draws from the
 * fields both leave. SpaceTeaser also fills and reads activeSprites through game.elementsTeaser.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ElementsTeaser extends TeaserScene {
	// Labels for the separate stages
	private Vector labels;

	// Phases of the sine animations
	private static float wavePhase = 0;
	private static float bobPhase = 0;

	/**
	 * Sprite elements to show on screen.
	 */
	Vector activeSprites = new Vector();

	/**
	 * Lists all sprites for the intro scene.
	 */
	private Sprite earthSprite = new Sprite( 0f, 195.33334f);
	private Sprite waterSprite = new Sprite( 119f, 208.66667f);
	private Sprite fireSprite = new Sprite( 15f, 180f - 30f);
	private Sprite airSprite = new Sprite( 154f, 142f);

	/**
	 * Canvas nodes to show
	 */
	private Vector elements;

	/**
	 * Paths for the final stage
	 */
	private Vector paths;

	/**
	 * Step inside the intro sequence.
	 */
	private int step;

	/**
	 * Current label to show
	 */
	private Label currentLabel;

	/**
	 * Time spent on this stage
	 */
	private float stageTime;

	/**
	 * The first element is exiting the scene
	 */
	private boolean exiting;

	public ElementsTeaser( Game game) {
		super( game);

		elements = new Vector();
		paths = new Vector();
		labels = new Vector();

		labels.addElement( new Label( " 0.", Game.getString( 325), ""));
		labels.addElement( new Label( " 1.", Game.getString( 326), ""));
		labels.addElement( new Label( " 2.", Game.getString( 327), ""));
		labels.addElement( new Label( " 3.", Game.getString( 328), ""));
		labels.addElement( new Label( " 4.", Game.getString( 329), ""));
		labels.addElement( new Label( " 5.", Game.getString( 330), ""));
		labels.addElement( new Label( " 6.", Game.getString( 331), ""));
		labels.addElement( new Label( " 7.", Game.getString( 332), ""));
		labels.addElement( new Label( " 8.", Game.getString( 333), ""));
		labels.addElement( new Label( " 9.", Game.getString( 334), ""));
		labels.addElement( new Label( "10.", Game.getString( 335), ""));
	}

	public static boolean isFullScreen2() {return true;}

	@Override
	public boolean isOpaque() {
		return false;
	}

	@Override
	public void paint( final Graphics g) {
		float fade;

		game.hintOverlay.update();
		game.drawHud( g);

		final int len = activeSprites.size();
		for ( int i = 0; i < len; ++i) {
			Sprite sprite = (Sprite)activeSprites.elementAt( i);
			sprite.draw( g);
		}

		// The row is centred on three 56-pixel cells plus two icon widths; e.g. a 240-wide screen
		// with a 20-pixel plus icon starts at (240-168-40)/2 = 16. The equal icon also advances by
		// the plus icon's width.
		if ( step == 8) {
			final float width = game.plusIcon.width();
			float x = ( game.screenWidth - 168 - width * 2) * 0.5f;
			drawAsset( g, "Fire", x, 120f, 1f);
			x += 56f;
			game.plusIcon.draw( g, x, 120f, game.plusIcon.width(), 44f);
			x += width;

			drawAsset( g, "Earth", x, 120f, 1f);
			x += 56f;
			game.equalIcon.draw( g, x, 120f, game.equalIcon.width(), 56f);
			x += width;

			// Draw the sun
			wavePhase += 0.1f;
			// The sun swings between 44.8 and 67.2 pixels (56 ± 20%) around the cell centre x+28,
			// y 142, and wavePhase advances per paint, not per update.
			final float sunSize = (float)( 56 + 0.2f * 56 * Math.sin( wavePhase));

			game.elementBackground.draw( g, x + 28 - sunSize * 0.5f, 142 - sunSize *0.5f, sunSize, sunSize);
		}

		// Draw canvas elements
		if ( step > 0) {
			final int size = elements.size();
			for ( int i = 0; i < size; ++i) {
				// Element 0 fades over the 0.5 stage seconds that onUpdate waits before removing
				// it; e.g. stageTime 0.25 gives alpha 127.
				if ( exiting && i == 0) {
					// Fade out the first
					fade = 1f - stageTime / 0.5f;
					game.itemRenderer.drawItemFaded(
						g,
						(SpriteNode)elements.elementAt( i),
						(int)( 255f * fade));
				} else {
					game.itemRenderer.drawItemFrame(
						g,
						(SpriteNode)elements.elementAt( i),
						false);
				}
			}
		}

		// Draw title
		game.textRenderer.drawLine( g, currentLabel, game.screenHeight - 50);

		drawCaption( g, game);
	}

	/**
	 * Draws the cached icon of name as a 44-pixel square at x+6 and a fixed y of 120; an empty
	 * name draws nothing.
	 */
	private void drawAsset( Graphics g, final String name, float x, final float y, final float scale) {
		CacheEntry entry;
		final int size = name.length();
		if ( size == 0) {
			return;
		}

		entry = (CacheEntry)game.nodesByName.get( name);
		entry.icon.draw( g, x + 6, 120f, 44f, 44f);
	}

	public String getTitle() {
		return Game.getString( 324);
	}

	public int getScreenId() {
		return 14;
	}

	/**
	 * Resets the scene on every showing; all twelve assets load here so prepareElements can look
	 * up the later tiles by name.
	 */
	public void onShow( int screenId) {
		game.engine.stopAll();

		earthSprite.loadFrames(
			"teaser/earth/earth_01.png",
			"teaser/earth/earth_02.png",
			"teaser/earth/earth_03.png");

		waterSprite.loadFrames(
			"teaser/water/water_01.png",
			"teaser/water/water_02.png",
			"teaser/water/water_03.png");

		fireSprite.loadFrames(
			"teaser/fire/fire_01.png",
			"teaser/fire/fire_02.png",
			"teaser/fire/fire_03.png");

		airSprite.loadFrames(
			"teaser/air/air_01.png",
			"teaser/air/air_02.png",
			"teaser/air/air_03.png");

		game.episode = 1;
		step = 0;
		elements.removeAllElements();
		activeSprites.removeAllElements();

		String[] assets = new String[] { "Earth", "Water", "Fire", "Air", "Worm", "Tree", "Clay", "Dolphin", "Human", "Boat", "Car", "Airplane"
		};
		for ( int i = 0; i < assets.length; ++i) {
			game.loadNodeImages( assets[i]);
		}

		// Setup the foundation
		float x;
		SpriteNode node;
		assets = new String[] { "Earth", "Water", "Fire", "Air"};
		// Four 56-pixel cells span 224 pixels, so x is the left edge of a centred row; each tile
		// sits 6 pixels into its cell.
		x = ( game.screenWidth - 224) / 2;
		final int size = assets.length;
		for ( int i = 0; i < size; ++i) {
			node = new SpriteNode();
			node.data = new CacheEntry( (CacheEntry)game.nodesByName.get( assets[i]));
			node.x = x + 6f;
			node.y = 120f;
			node.height = 44f;
			node.width = 44f;
			// visible marks a tile as moving by its velocity in onUpdate, while invisible tiles
			// bob instead; paint draws both.
			node.visible = false;

			x += 56f;
			elements.addElement( node);
		}

		setStep( 0);
		exiting = false;
	}

	public void collectGroups( Vector saveData) {}
	public void collectItems( Vector saveData) {}

	/**
	 * stageTime counts ticks at 0.05 each, while the step change uses wall-clock milliseconds
	 * since stageStart.
	 */
	public void onUpdate() {
		SpriteNode node;

		// Animate the active sprites
		final int len = activeSprites.size();
		for ( int i = 0; i < len; ++i) {
			Sprite sprite = (Sprite)activeSprites.elementAt( i);
			sprite.update();
		}
		if ( step < 9) {
			bobPhase += 0.1f;
			final int size = elements.size();
			for ( int i = 0; i < size; ++i) {
				node = (SpriteNode)elements.elementAt( i);
				if ( ! node.visible) {
					// Bob the sprites in a center stack
					node.y = (float)( 120 + 5 * Math.sin( bobPhase + i));
				} else {
					// Here angle and pivotX hold the per-tick x and y velocities that setStep
					// assigns.
					node.x += node.angle;
					node.y += node.pivotX;
				}
			}
		}

		// Move sprites along the spline
		else {
			Spline spline;
			Vec2 p;
			final float fraction = stageTime / 10f;
			int size = elements.size();
			for ( int i = 0; i < size; ++i) {
				node = (SpriteNode)elements.elementAt( i);
				spline = (Spline)paths.elementAt( i);
				p = spline.interpolate( fraction);
				node.x = p.x;
				node.y = p.y;
			}
		}
		stageTime += 0.05f;

		// Once past 0.5 stage seconds the exiting tile, always index 0, is dropped and the rest go
		// back to bobbing at the x they reached.
		if ( exiting && stageTime > 0.5f) {
			exiting = false;
			elements.removeElementAt( 0);
			final int size = elements.size();
			for ( int i = 0; i < size; ++i) {
				( (SpriteNode)elements.elementAt( i)).visible = false;
			}
		}

		// Go forward a step
		float wait = 5;
		if ( step > 9) {
			wait = 10;
		}

		long currentTime = System.currentTimeMillis();
		float elapsed = ( currentTime - stageStart) / 1000f;
		if ( elapsed > wait) {
			// ++step updates the field first; step 10 leads to 11, which ends the scene.
			setStep( ++step);
		}
	}

	public boolean onTap( int x, int y) {
		// Ignore taps right after a stage starts
		if ( stageTime < 1.0f) return true;

		// A tap on the bottom strip skips the teaser
		if ( y >= game.screenHeight - 80 && y <= game.screenHeight - 50) {
			setStep( 11);
		}
		return true;
	}

	// Build final animation list
	private void prepareElements( int index) {
		SpriteNode node;

		elements.removeAllElements();
		paths.removeAllElements();

		String[] lifeNames = { "Worm", "Tree", "Clay", "Dolphin"};
		String[] peopleNames = { "Human", "Boat", "Car", "Airplane"};

		for ( int i = 0; i < 4; ++i) {
			// Add entry to canvas
			node = new SpriteNode();
			node.data = new CacheEntry( (CacheEntry)game.nodesByName.get( index == 1 ? lifeNames[i] : peopleNames[i]));
			node.y = 0f;
			node.x = 0f;
			node.height = 44f;
			node.width = 44f;
			elements.addElement( node);

			// Generate an animation path
			Spline spline = new Spline();
			float x = -44 - game.screenWidth * i;
			float y = game.screenHeight / 4;
			for ( int iter = 0; iter <= 4; ++iter) {
				spline.addPoint( new Vec2( x + game.screenWidth * iter, y + ImageRegistry.randomInt( 100)));
			}
			paths.addElement( spline);
		}
	}

	/**
	 * Steps 11 and up leave to screen 1, reset the four sprites and clear initialized without
	 * storing the step; other steps get their label, a zeroed stageTime and their motion or sprite
	 * setup.
	 */
	private void setStep( int newStep) {
		int x;

		stageStart = System.currentTimeMillis();

		// Finished teaser
		if ( newStep >= 11) {
			game.setScreen( 1);
			game.engine.stopAll();

			earthSprite.reset();
			waterSprite.reset();
			fireSprite.reset();
			airSprite.reset();

			initialized = false;
			game.requestImageReload();
			return;
		}
		else {
			step = newStep;
		}

		currentLabel = (Label)labels.elementAt( step);
		stageTime = 0.0f;

		if ( step > 1 && step < 6) {
			if ( elements.size() != 0) {
				SpriteNode node;

				// Animate main node out of the screen
				node = (SpriteNode)elements.elementAt( 0);
				int targetX = game.screenWidth;
				float targetY = game.screenHeight - 40;
				// Velocities cover the distance in ten ticks; e.g. a tile at x 14 on a 240-wide
				// screen gets angle (240-14)/10 = 22.6.
				node.angle = ( targetX - node.x) / 10f;
				node.pivotX = ( targetY - node.y) / 10f;
				node.visible = true;
				exiting = true;

				// Other nodes march into the center
				int gap = ( elements.size() - 1) * 56;
				x = game.screenWidth / 2 - gap / 2 + 6;
				for ( int i = 1; i < elements.size(); ++i) {
					node = (SpriteNode)elements.elementAt( i);
					node.angle = ( x - node.x) / 10f;
					node.visible = true;

					x += 56;
				}
			}
		}

		if ( step == 9) {
			prepareElements( 1);
		}
		if ( step == 10) {
			prepareElements( 2);
		}

		// Each of steps 2 to 5 adds the sprite of the element whose tile leaves in that step.
		if ( step == 2) {
			activeSprites.addElement( earthSprite);
		}
		if ( step == 3) {
			activeSprites.addElement( waterSprite);
		}
		if ( step == 4) {
			activeSprites.addElement( fireSprite);
		}
		if ( step == 5) {
			activeSprites.addElement( airSprite);
		}
	}
}
