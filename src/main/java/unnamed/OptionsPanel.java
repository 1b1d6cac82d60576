/*
 * Builds the options controls once in the shared game.creditsState, then paints them with a
 * keyboard selection frame, animates the hole and planet swings each update, and maps taps, drags
 * and keys to settings or screen changes. The button vector's insertion order fixes the indices
 * every other method uses, so onShow must run before paint, onUpdate or any input handler. A drag
 * starts only on the planet: the press sets pressed, each drag moves the planet and records dragX,
 * onUpdate fades the arrow from that x, and the release snaps the planet back and may leave for
 * screen 26.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Options screen. Its controls live in the shared game.creditsState and are built only once.
 */
public final class OptionsPanel extends Scene {

	/**
	 * True only between a press that lands on the planet (index 6) and the next tap or release; it
	 * gates dragging, the arrow fade and the release snap.
	 */
	private boolean pressed;
	/**
	 * Recorded on every drag, even without a press, but read by onUpdate only while pressed.
	 */
	private float dragX;
	
	private Game game;
	
	/**
	 * Keyboard cursor from 0 to 2, turned into a button index by getSelectedButton.
	 */
	private int selectedIndex;
	
	public OptionsPanel(Game game) {
		this.game = game;
	}

	public void onShow(int screenId) {
		// The controls are shared and built once, so later shows reuse the same Button objects and
		// positions.
		CreditsState controls = game.creditsState;
		if (!controls.initialized) {
			Game.getInstance().getImageLoader();
			controls.background = ImageLoader.loadPicture("interface/blank_element.png");
			controls.line1.loadImage("options/line1.png");
			controls.line2.loadImage("options/line2.png");
			controls.soundButton.loadImages("options/sound_off.png", "options/sound_01.png", "options/sound_02.png", "options/sound_03.png");
			controls.planetButton.loadImage("options/planet.png");
			controls.arrowButton.loadImage("options/arrow_drag.png");
			controls.holeButton.loadImage("options/hole.png");
			controls.kidsButton.loadImages("options/kids_off.png", "options/kids_on.png");
			// Five rows share the height left after 16 pixels at the top and 40 at the bottom,
			// with six equal gaps; for example screenHeight 320 gives h 264, and if the five
			// heights sum to 164, dy is 100 / 6, about 16.7.
			float h = Game.getInstance().screenHeight - 16 - 25 - 15;
			float dy = (h - controls.line1.height - controls.line2.height - controls.soundButton.height - controls.kidsButton.height - controls.holeButton.height) / 6.0f;
			float y = 16 + dy;
			controls.soundButton.y = y;
			y += dy + controls.soundButton.height;
			controls.line1.y = y;
			y += dy + controls.line1.height;
			controls.kidsButton.y = y;
			y += dy + controls.kidsButton.height;
			controls.line2.y = y;
			y += dy + controls.line2.height;
			controls.holeButton.y = y;
			// The arrow and planet sit on the hole's row, pushed down by fixed offsets.
			controls.arrowButton.y = y + 17.0f;
			controls.planetButton.y = y + 21.0f;
			// Order sets the indices used below: 0 line1, 1 line2, 2 sound, 3 kids, 4 arrow, 5
			// hole, 6 planet.
			controls.buttons.addElement(controls.line1);
			controls.buttons.addElement(controls.line2);
			controls.buttons.addElement(controls.soundButton);
			controls.buttons.addElement(controls.kidsButton);
			controls.buttons.addElement(controls.arrowButton);
			controls.buttons.addElement(controls.holeButton);
			controls.buttons.addElement(controls.planetButton);
			controls.initialized = true;
		}
		// Each show puts the cursor back on the sound button.
		selectedIndex = 0;
	}
	
	public void paint(Graphics g) {
		for (int i = 0; i < game.creditsState.buttons.size(); i++) {
			Button b = (Button)game.creditsState.buttons.elementAt(i);
			b.paint(g);
		}
		Button b = getSelectedButton();
		if (b != null) {
			// The frame spans the screen less 4 pixels on each side, at the selected button's row
			// and height.
			int w = game.screenWidth - 8;
			drawFrame(g, 4, b.y, w, b.height);
		}
	}
	
	/**
	 * Static, so the swing phases carry on across shows and instances.
	 */
	private static float sineTime = 0.0f;
	private static float cosTime = 0.0f;
	
	public void onUpdate() {
		((Button)game.creditsState.buttons.elementAt(2)).enabled = game.soundOn;
		((Button)game.creditsState.buttons.elementAt(3)).enabled = game.kidsSafe;
		// Sound and kids buttons take their enabled state from the game flags on every update,
		// before the buttons update.
		for (int i = 0; i < game.creditsState.buttons.size(); i++) {
			Button b = (Button)game.creditsState.buttons.elementAt(i);
			b.update();
		}
		
		sineTime += 0.1f;
		// Different rates keep the hole (cosine) and planet (sine) swings out of step.
		cosTime += 0.06f;
		((Button)game.creditsState.buttons.elementAt(6)).swing = (float)Math.sin(sineTime);
		((Button)game.creditsState.buttons.elementAt(5)).swing = (float)Math.cos(cosTime);
		if (pressed) {
			// The arrow fades as the last drag point nears the screen centre: fully transparent
			// there and opaque from 100 pixels away. The planet swings up to ten times wider near
			// the centre.
			float distanceRatio = Game.clamp(ImageRegistry.distance(dragX, 0, game.screenWidth / 2, 0) / 100.0f, 0, 1.0f);
			((Button)game.creditsState.buttons.elementAt(4)).alpha = 255.0f * distanceRatio;
			((Button)game.creditsState.buttons.elementAt(6)).swing *= 10.0f * (1.0f - distanceRatio);
		} else {
			((Button)game.creditsState.buttons.elementAt(4)).alpha = 255.0f;
		}
	}
	
	public boolean onTap(int x, int y) {
		boolean result = true;
		// Buttons are tested in the order 2, 3, 5, so only the first hit acts, and pressed is
		// cleared whatever was hit.
		if (((Button)game.creditsState.buttons.elementAt(2)).contains(x, y)) {
			game.soundOn = !game.soundOn;
			game.gameStats.saveStats();
			game.engine.play(0);
		} else if (((Button)game.creditsState.buttons.elementAt(3)).contains(x, y)) {
			// Kids mode is not toggled here; screen 27 is shown instead.
			game.setScreen(27);
			game.engine.play(0);
		} else if (((Button)game.creditsState.buttons.elementAt(5)).contains(x, y)) {
			pickRandomPlanet();
		}
		pressed = false;
		return result;
	}
	
	public boolean onPointerPressed(int x, int y) {
		pressed = false;
		// Only a press on the planet starts a drag, and the return value reports whether the press
		// was taken.
		if (((Button)game.creditsState.buttons.elementAt(6)).contains(x, y)) {
			pressed = true;
		}
		return pressed;
	}
	
	public boolean onPointerDragged(int x, int y) {
		if (pressed) {
			((Button)game.creditsState.buttons.elementAt(6)).x = x - ((Button)game.creditsState.buttons.elementAt(6)).width / 2;
		}
		dragX = x;
		return pressed;
	}

	private void pickRandomPlanet() {
		// Stores the value of ImageRegistry.nowMillis as planetIndex, then shows screen 26, the id
		// ResearchMenu reports.
		game.planetIndex = ImageRegistry.nowMillis();
		
		game.setScreen(26);
	}
	
	/**
	 * Only the release after a press is handled. The planet snaps to x 5, and pressed is
	 * cleared whatever the outcome.
	 */
	public boolean onPointerReleased(int x, int y) {
		boolean result = false;
		if (pressed) {
			result = true;
			((Button)game.creditsState.buttons.elementAt(6)).x = 5;
			// Dropping the planet over the hole has the same effect as tapping the hole.
			if (((Button)game.creditsState.buttons.elementAt(5)).contains(x, y)) {
				pickRandomPlanet();
			}
		}
		pressed = false;
		return result;
	}

	public String getTitle() {
		return Game.getString(317);
	}

	public int getScreenId() {
		return 23;
	}

	public boolean isFullScreen() {
		return true;
	}

	private Button getSelectedButton() {
		int buttonIndex = -1;
		switch (selectedIndex) {
		case 0: buttonIndex = 2; break;
		case 1: buttonIndex = 3; break;
		// Cursor values outside 0 to 2 map to no button, so no frame is drawn and select does
		// nothing.
		case 2: buttonIndex = 5; break;
		}
		if (buttonIndex >= 0 && buttonIndex < game.creditsState.buttons.size()) {
			return (Button)game.creditsState.buttons.elementAt(buttonIndex);
		}
		return null;
	}
	
	public boolean handleKey(int keyCode) {
		boolean result = false;
		if (isUpKey(keyCode)) {
			if (selectedIndex > 0) {
				selectedIndex--;
			}
		} else if (isDownKey(keyCode)) {
			// Keeps the cursor at most 2, the last of the three selectable buttons.
			if (selectedIndex < 3 - 1) {
				selectedIndex++;
			}
		} else if (isSelectKey(keyCode)) {
			Button b = getSelectedButton();
			if (b != null) {
				result = true;
				// Select replays a tap at the button's centre, so keys and touch share the logic
				// in onTap.
				onTap((int)(b.x + b.width / 2), (int)(b.y + b.height / 2));
			}
		}
		return result;
	}
	
}
