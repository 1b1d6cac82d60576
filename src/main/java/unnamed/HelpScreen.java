/*
 * Shows a single help picture, loaded once on the first show and drawn vertically centred between
 * a 16-pixel top strip and a 40-pixel bottom band; it adds nothing to group or item draw lists.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class HelpScreen extends Scene {

	private Picture image;

	private Game game;

	public HelpScreen(Game game) {
		this.game = game;
	}

	public final void paint(Graphics g) {

		if(image != null) {
			// For example, with screenHeight 320 and a 200-pixel picture, y = 16 + (320 - 56 -
			// 200) / 2 = 48.
			image.draw(g, 0.0f, 15.0f + 1 +
					(game.screenHeight - 16
						- 40 - image.height) / 2.0f);
		}
	}

	public final void onShow(int screenId) {
		if(image == null) {
			game.getImageLoader();

			image = ImageLoader.loadPicture("interface/help.png");
		}
	}

	public final String getTitle() {
		return Game.getString(364);
	}

	public int getScreenId() {
		return 9;
	}

	public final void collectGroups(Vector drawList) {
		return;
	}


	public final void collectItems(Vector dlist) {
		return;
	}

	public boolean isFullScreen() {
		return true;
	}
}
