package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Options screen. Its controls live in the shared game.optionsMenu and are built only once.
 */
public final class OptionsPanel extends Scene {

	private boolean pressed;
	private float dragX;
	
	private Game game;
	
	private int selectedIndex;
	
	public OptionsPanel(Game game) {
		this.game = game;
	}

	public void onShow(int screenId) {
		CreditsState meta = game.creditsState;
		if (!meta.initialized) {
			Game.getInstance().getImageLoader();
			meta.background = ImageLoader.loadPicture("interface/blank_element.png");
			meta.line1.loadImage("options/line1.png");
			meta.line2.loadImage("options/line2.png");
			meta.soundButton.loadImages("options/sound_off.png", "options/sound_01.png", "options/sound_02.png", "options/sound_03.png");
			meta.planetButton.loadImage("options/planet.png");
			meta.arrowButton.loadImage("options/arrow_drag.png");
			meta.holeButton.loadImage("options/hole.png");
			meta.kidsButton.loadImages("options/kids_off.png", "options/kids_on.png");
			// The height between the top margin of 16 and the bottom margins of 25 and 15 is split
			// into six equal gaps around five stacked rows. The arrow and planet sit on the hole
			// row.
			float h = Game.getInstance().screenHeight - 16 - 25 - 15;
			float dy = (h - meta.line1.height - meta.line2.height - meta.soundButton.height - meta.kidsButton.height - meta.holeButton.height) / 6.0f;
			float y = 16 + dy;
			meta.soundButton.y = y;
			y += dy + meta.soundButton.height;
			meta.line1.y = y;
			y += dy + meta.line1.height;
			meta.kidsButton.y = y;
			y += dy + meta.kidsButton.height;
			meta.line2.y = y;
			y += dy + meta.line2.height;
			meta.holeButton.y = y;
			meta.arrowButton.y = y + 17.0f;
			meta.planetButton.y = y + 21.0f;
			// The add order fixes the indices used below: 2 sound, 3 kids, 4 arrow, 5 hole, 6
			// planet.
			meta.buttons.addElement(meta.line1);
			meta.buttons.addElement(meta.line2);
			meta.buttons.addElement(meta.soundButton);
			meta.buttons.addElement(meta.kidsButton);
			meta.buttons.addElement(meta.arrowButton);
			meta.buttons.addElement(meta.holeButton);
			meta.buttons.addElement(meta.planetButton);
			meta.initialized = true;
		}
		selectedIndex = 0;
	}
	
	public void paint(Graphics g) {
		for (int i = 0; i < game.creditsState.buttons.size(); i++) {
			Button b = (Button)game.creditsState.buttons.elementAt(i);
			b.paint(g);
		}
		Button b = getSelectedButton();
		if (b != null) {
			int w = game.screenWidth - 8;
			drawFrame(g, 4, b.y, w, b.height);
		}
	}
	
	/**
	 * These are static, so the swing phase continues across showings.
	 */
	private static float sineTime = 0.0f;
	private static float cosTime = 0.0f;
	
	public void onUpdate() {
		((Button)game.creditsState.buttons.elementAt(2)).enabled = game.soundOn;
		((Button)game.creditsState.buttons.elementAt(3)).enabled = game.kidsSafe;
		for (int i = 0; i < game.creditsState.buttons.size(); i++) {
			Button b = (Button)game.creditsState.buttons.elementAt(i);
			b.update();
		}
		
		sineTime += 0.1f;
		cosTime += 0.06f;
		((Button)game.creditsState.buttons.elementAt(6)).swing = (float)Math.sin(sineTime);
		((Button)game.creditsState.buttons.elementAt(5)).swing = (float)Math.cos(cosTime);
		if (pressed) {
			// The arrow fades as the last drag point nears the screen centre: fully transparent
			// there and opaque from 100 pixels away. The planet swings up to ten times wider near
			// the centre.
			float v = Game.clamp(ImageRegistry.Distance(dragX, 0, game.screenWidth / 2, 0) / 100.0f, 0, 1.0f);
			((Button)game.creditsState.buttons.elementAt(4)).alpha = 255.0f * v;
			((Button)game.creditsState.buttons.elementAt(6)).swing *= 10.0f * (1.0f - v);
		} else {
			((Button)game.creditsState.buttons.elementAt(4)).alpha = 255.0f;
		}
	}
	
	public boolean onTap(int x, int y) {
		boolean result = true;
		if (((Button)game.creditsState.buttons.elementAt(2)).contains(x, y)) {
			game.soundOn = !game.soundOn;
			game.gameStats.saveStats();
			game.engine.play(0);
		} else if (((Button)game.creditsState.buttons.elementAt(3)).contains(x, y)) {
			game.setScreen(27);
			game.engine.play(0);
		} else if (((Button)game.creditsState.buttons.elementAt(5)).contains(x, y)) {
			pickRandomPlanet();
		}
		// Any tap ends a planet drag.
		pressed = false;
		return result;
	}
	
	public boolean onPointerPressed(int x, int y) {
		pressed = false;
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
		// The current time in milliseconds serves as the planet index.
		game.planetIndex = ImageRegistry.NowMS();
		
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

	/**
	 * Keyboard focus covers three rows: 0 sound, 1 kids, 2 hole. Returns null if the list is not
	 * yet built.
	 */
	private Button getSelectedButton() {
		int key = -1;
		switch (selectedIndex) {
		case 0: key = 2; break;
		case 1: key = 3; break;
		case 2: key = 5; break;
		}
		if (key >= 0 && key < game.creditsState.buttons.size()) {
			return (Button)game.creditsState.buttons.elementAt(key);
		}
		return null;
	}
	
	public boolean handleKey(int ki) {
		boolean result = false;
		if (isUpKey(ki)) {
			if (selectedIndex > 0) {
				selectedIndex--;
			}
		} else if (isDownKey(ki)) {
			// This keeps selectedIndex within 0 to 2, matching getSelectedButton.
			if (selectedIndex < 3 - 1) {
				selectedIndex++;
			}
		} else if (isSelectKey(ki)) {
			Button b = getSelectedButton();
			if (b != null) {
				result = true;
				// Select taps the centre of the focused button and reuses onTap.
				onTap((int)(b.x + b.width / 2), (int)(b.y + b.height / 2));
			}
		}
		return result;
	}
	
}
