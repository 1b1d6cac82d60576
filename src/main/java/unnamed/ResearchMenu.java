/*
 * Offers four episodes as buttons whose availability grows with game.level; a tap inside an
 * episode's hotspot resets that episode, saves stats and moves to its screen. Hotspots are
 * separate rectangles from the drawn button positions. Three taps in a row on the top-left corner
 * trigger a full reset. Buttons load on the first onShow, and until then paint draws nothing and
 * taps are refused.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ResearchMenu extends Scene {

	private boolean loaded = false;
	
	private Vector buttons = new Vector(); // Button
	/**
	 * These positions only place the images; taps are tested against the Rect areas below.
	 */
	private Button treeButton = new Button(0.0f, 24.0f);
	private Button technologyButton = new Button(103.5f, 134.0f);
	private Button modernAgeButton = new Button(-1.0f, 99.0f);
	private Button magicButton = new Button(97.5f, 30.666668f);
	
	private Rect treeArea = new Rect(82.5f, 233.33334f, 96.0f, 37.333336f);
	private Rect technologyArea = new Rect(111.0f, 163.33334f, 103.5f, 40.0f);
	private Rect modernAgeArea = new Rect(21.0f, 120.66667f, 114.0f, 36.0f);
	private Rect magicArea = new Rect(102.75f, 66.66667f, 114.0f, 35.333336f);
	
	private Rect resetArea = new Rect(0, 0, 20, 20);
	/**
	 * Static, so the corner count survives leaving and reopening this screen.
	 */
	private static int resetClicks = 0;
	
	/**
	 * The game argument is not kept; Game.getInstance() is read where needed.
	 */
	public ResearchMenu(Game game) {
		
	}

	public void onShow(int screenId) {
		if (!loaded) {
			treeButton.loadImage("reset/tree.png");
			technologyButton.loadImages("reset/button_technology_02.png", "reset/button_technology_01.png");
			modernAgeButton.loadImages("reset/button_modern_age_02.png", "reset/button_modern_age_01.png");			
			magicButton.loadImages("reset/button_magic_02.png", "reset/button_magic_01.png");
			
			buttons.addElement(treeButton);
			buttons.addElement(technologyButton);
			buttons.addElement(modernAgeButton);
			buttons.addElement(magicButton);
			
			loaded = true;
		}
	}
	
	public void paint(Graphics g) {
		if (buttons.size() == 0) {
			return;
		}
		// Enabled flags are recomputed on each paint, and onTap reads the values set by the last
		// paint: level 2 opens technology, 3 modern age, 4 magic, and the tree is always open.
		Game game = Game.getInstance();
		((Button)buttons.elementAt(1)).enabled = game.level >= 2;
		((Button)buttons.elementAt(2)).enabled = game.level >= 3;
		((Button)buttons.elementAt(3)).enabled = game.level >= 4;
		for (int i = 0; i < buttons.size(); i++) {
			((Button)buttons.elementAt(i)).paint(g);
		}
	}
	
	public boolean onTap(int x, int y) {
		boolean result = false;
		if (buttons.size() == 0) {
			return result;
		}
		result = true;
		Game game = Game.getInstance();
		// Each choice resets its episode number with true, saves stats and goes to screens 14 to
		// 17 in order.
		if (treeArea.contains(x, y)) {
			game.resetEpisode(1, true);
			game.gameStats.saveStats();
			game.setScreen(14);
			
		} else if (technologyArea.contains(x, y) && ((Button)buttons.elementAt(1)).enabled) {
			game.resetEpisode(2, true);
			game.gameStats.saveStats();
			game.setScreen(15);
			
		} else if (modernAgeArea.contains(x, y) && ((Button)buttons.elementAt(2)).enabled) {
			game.resetEpisode(3, true);
			game.gameStats.saveStats();
			game.setScreen(16);
			
		} else if (magicArea.contains(x, y) && ((Button)buttons.elementAt(3)).enabled) {
			game.resetEpisode(4, true);
			game.gameStats.saveStats();
			game.setScreen(17);
		}
		// three taps in a row on the corner reset the game
		if (resetArea.contains(x, y)) {
			// Any tap outside the corner zeroes the count, so corner, corner, tree area leaves it
			// at 0.
			resetClicks++;
			if (resetClicks == 3) {
				game.resetEpisode(5, false);
				game.setScreen(22);
			}
		} else {
			resetClicks = 0;
		}
		return result;
	}
	
	public String getTitle() {
		return Game.getString(323);
	}

	public int getScreenId() {
		return 26;
	}

	public boolean isFullScreen() {
		return true;
	}

	public boolean handleKey(int key) {
		boolean result = false;
		int digit = keyToDigit(key);
		// Digits 1 to 4 pick tree, technology, modern age and magic, replayed as a tap at the
		// area's centre so the level checks still apply; digit 3 taps (78, 138).
		if (digit > 0 && digit <= 4) {
			Rect area = treeArea;
			if (digit == 2) {
				area = technologyArea;
			} else if (digit == 3) {
				area = modernAgeArea;
			} else if (digit == 4) {
				area = magicArea;
			}
			onTap((int)(area.x + area.width / 2), (int)(area.y + area.height / 2));
			result = true;
		}
		return result;
	}

}
