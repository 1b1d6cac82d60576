/*
 * Shows the items just produced in a centred row, with a row of their group tiles at y 40, a quote
 * chosen by item name, a "new" message and a one-time sound. A timer runs to a hint, waits for a
 * tap, slides the items onto their tiles and then calls game.advanceStage with whether any item
 * was new. Once more than 10 puzzles are solved, a banner image scaled to the screen width is
 * drawn at the bottom, and other keys open its link. onShow must run before paint, because paint
 * reads the label it selects.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RewardPanel extends Scene {

	/**
	 * Filled from outside; onShow positions these nodes, and collectItems passes the same objects
	 * on.
	 */
	public Vector items = new Vector();

	/**
	 * One GroupNode per item, holding that item's group from game.groupsByName.
	 */
	private Vector tiles = new Vector();

	/**
	 * timer drives the phases and stops while the hint shows; elapsed always advances.
	 */
	private float timer;
	private float elapsed;
	
	private Label selected;
	private boolean hintVisible;
	private boolean dismissed;
	private boolean soundPlayed;
	private boolean moveSoundPlayed;
	private boolean foundNew;
	
	public Recipe recipe;
	
	private Game game;

	private Image bannerImage;
	private String adLink;
	private Picture badge;
	
	public RewardPanel(Game game) {
		this.game = game;
	}

	public boolean isFullScreen() {
		return true;
	}

	public int getScreenId() {
		return 6;
	}

	public void onShow(int screenId) {
		if (isUnlocked()) {
			bannerImage = BannerAd.getInstance().getImage();			
			// Fits the banner within the screen width by 50 pixels, and the next banner is
			// requested right after this one is taken.
			bannerImage = scaleImage(bannerImage, game.screenWidth, 50);			
			adLink = BannerAd.getInstance().getText();
			BannerAd.getInstance().requestNextBanner();
			game.getImageLoader();
			badge = ImageLoader.loadPicture("interface/new7.png");
		}
		
		moveSoundPlayed = false;
		soundPlayed = false;
		dismissed = false;
		hintVisible = false;
		tiles.removeAllElements();
		int size = items.size();
		// Centres a row of 48-pixel slots: with playAreaWidth 240 and three items, slots start at
		// 48, 96 and 144.
		float x = game.playAreaWidth / 2 - 48.0f * size / 2.0f;
		float y = game.playAreaHeight / 2 + 16 - 57.600002f;
		float tileX = game.playAreaWidth / 2 - 48.0f * size / 2.0f;
		String key = "";
		for (int i = 0; i < size; i++) {
			SpriteNode n = (SpriteNode) items.elementAt(i);
			// A 44-pixel icon sits 2 pixels inside its 48-pixel slot.
			n.x = x + 24.0f - 22.0f;
			n.y = y + 24.0f - 22.0f;
			n.height = 44.0f;
			n.width = 44.0f;
			float dstX = tileX + 24.0f - n.width / 2.0f;
			float dstY = 40.0f + 24.0f - n.height / 2.0f;
			// angle and pivotX hold a per-step move of a quarter of the distance to the matching
			// tile slot, applied by onUpdate.
			n.angle = (dstX - n.x) / 4.0f;
			n.pivotX = (dstY - n.y) / 4.0f;
			GroupNode tile = new GroupNode();
			tile.model = (BuildingEntry)game.groupsByName.get(n.data.groupName);
			tile.x = tileX;
			tile.y = 40.0f;
			tile.width = 48.0f;
			tile.height = 48.0f;
			tiles.addElement(tile);
			x += 48.0f;
			tileX += 48.0f;
			// The first item's name is the key unless a later item is new; for items A old, B new,
			// C new the key ends as C.
			if (key.length() == 0 || n.data.isNew) {
				key = n.data.name;
			}
		}
		timer = 0.0f;
		elapsed = 0.0f;
		// Removes the previous label's text and author entries from the fonts before choosing
		// again.
		if (selected != null) {
			game.textRenderer.game.textFont.removeEntry(selected.text);
			game.textRenderer.game.authorFont.removeEntry(selected.author);
			selected = null;
		}
		// pick one of the labels matching the key, or an empty one
		Vector matches = new Vector();
		int labelCount = game.textRenderer.quotes.size();
		for (int i = 0; i < labelCount; i++) {
			if (((Label) game.textRenderer.quotes.elementAt(i)).key.equals(key)) {
				matches.addElement(game.textRenderer.quotes.elementAt(i));
			}
		}
		// No match gives a fresh Label; paint draws a label only when its key and text are both
		// non-empty.
		selected = matches.size() == 1 ? (Label) matches.elementAt(0)
				: matches.size() > 1 ? (Label) matches.elementAt(ImageRegistry.randomInt(matches.size() - 1)) : new Label();
	}

	public void paint(Graphics g) {
		int newCount = 0;
		for (int i = 0; i < items.size(); i++) {
			SpriteNode n = (SpriteNode) items.elementAt(i);
			if (n.data.isNew) {
				newCount++;
			}
			game.itemRenderer.drawItemFrame(g, n, false);
		}
		for (int i = 0; i < tiles.size(); i++) {
			GroupNode n = (GroupNode)tiles.elementAt(i);
			game.itemRenderer.drawTileFrame(g, n, false);
		}
		
		if (newCount > 0) {
			game.fontMain.setRgb(100, 0, 0);
			// Singular or plural message, chosen by how many items are new.
			String text = newCount > 1 ? ElementCatalog.newElementsText : ElementCatalog.newElementText;
			float x = game.fontMain.measureWidth(text);
			x = (int)(game.screenWidth / 2 - x / 2);
			game.fontMain.addText(text);
			game.fontMain.drawText(g, text, x, game.playAreaHeight / 2 + 16 + 22);
			game.fontMain.setRgbAlpha(255, 255, 255, 255);
		}
		
		if (hintVisible) {
			game.fontMain.setRgbAlpha(255, 255, 255, 255);
			float x = game.fontMain.measureWidth(ElementCatalog.tapToContinueText);
			game.fontMain.addText(ElementCatalog.tapToContinueText);
			game.fontMain.drawText(g, ElementCatalog.tapToContinueText, game.screenWidth / 2 - x / 2, game.screenHeight - 40 - 7);
		}
		
		Label label = selected;
		if (label.key.length() != 0 && label.text.length() != 0) {
			Game owner = game.textRenderer.game;
			owner.getImageLoader();
			owner.textFont.setRgbAlpha(48, 38, 25, 255);
			owner.authorFont.setRgbAlpha(48, 38, 25, 255);
			String text = label.text;
			owner.textFont.addText(text, owner.screenWidth - 20, false);
			int textHeight = owner.textFont.heightOf(text);
			// The wrapped quote is centred on y 226.67, with the author right-aligned 20 pixels
			// from the edge just below it.
			float top = 226.66667f - textHeight / 2;
			owner.textFont.drawText(g, text, 20.0f, top);
			float authorWidth = owner.authorFont.measureWidth(label.author);
			owner.authorFont.addText(label.author);
			owner.authorFont.drawText(g, label.author, owner.screenWidth - 20.0f - authorWidth, top + textHeight);
			owner.textFont.setRgbAlpha(255, 255, 255, 255);
			owner.authorFont.setRgbAlpha(255, 255, 255, 255);
		}
		
		// Sound 6 when something is new, else 7, plays once per show on the first paint.
		if (!soundPlayed) {
			if (newCount > 0) {
				game.engine.play(6);
			} else {
				game.engine.play(7);
			}
			soundPlayed = true;
		}
		// Set here and read by onUpdate when it calls advanceStage.
		foundNew = newCount != 0;
		
		if (canShowBanner()) {
			g.drawImage(bannerImage, 0, game.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			if (badge != null && bannerImage != null) {
				badge.draw(g, bannerImage.getWidth() - 10 - 24, game.screenHeight - 30);
			}
		}
	}

	public void onUpdate() {
		// Phases: timer counts to just past 0.65, the hint freezes it until a tap, from 1.1 the
		// items slide each update, and past 1.3 advanceStage is called on every update.
		if (timer > 1.3f) {
			game.advanceStage(foundNew);
		} else {
			if (timer > 1.0999999f && !hintVisible) {
				if (!moveSoundPlayed) {
					moveSoundPlayed = true;
					game.engine.play(5);
				}
				for (int i = 0; i < items.size(); i++) {
					SpriteNode n = (SpriteNode) items.elementAt(i);
					n.x += n.angle;
					n.y += n.pivotX;
				}
			}
			// While the hint shows, timer stops, so the panel waits for a tap.
			hintVisible = timer > 0.65f && !dismissed;
			if (!hintVisible) {
				timer += 0.05f;
			}
			elapsed += 0.05f;
		}
	}

	public boolean onTap(int x, int y) {
		boolean result = true;
		for (int i = 0; i < items.size(); i++) {
			SpriteNode n = (SpriteNode) items.elementAt(i);
			if (n.data.isNew) {
				game.triggerElementFlash = true;
			}
			// Expects every item's group name to be present in groupsByName.
			BuildingEntry group = (BuildingEntry)game.groupsByName.get(n.data.groupName);
			if (group.isNew) {
				game.triggerGroupFlash = true;
			}
		}
		// Hides the hint for good this show, letting timer resume.
		dismissed = true;
		game.engine.play(1);
		return result;
	}

	public boolean handleKey(int key) {
		boolean result = false;
		if (isSelectKey(key)) {
			result = true;
			onTap(0, 0);
		} else if (key != -7 && key != -6 && key != -10) {
			if (canShowBanner()) {
				result = true;
				Game.openUrl(adLink);
			}
		}
		return result;
	}

	public void collectGroups(Vector v) {
		int count = tiles.size();
		for (int i = 0; i < count; i++) {
			GroupNode n = (GroupNode)tiles.elementAt(i);
			// Tiles are handed out as copies, while collectItems hands over the item objects
			// themselves.
			v.addElement(new GroupNode(n));
		}
	}

	public void collectItems(Vector v) {
		int count = items.size();
		for (int i = 0; i < count; i++) {
			SpriteNode n = (SpriteNode) items.elementAt(i);
			v.addElement(n);
		}
	}

	public boolean isOpaque() {
		return false;
	}	
	
	private boolean isUnlocked() {
		// Banners start once more than 10 are solved.
		if (game.solvedCount > 10) {
			return true;
		}
		return false;
	}
	
	private boolean canShowBanner() {
		if (isUnlocked() && bannerImage != null && adLink != null && adLink.trim().length() > 0) {
			return true;
		}
		return false;
	}
	
	private static Image scaleImage(Image img, int nw, int nh) {
		if (img == null) {
			return null;
		}
		
		try {
			int w = img.getWidth();
			int h = img.getHeight();
			// The height bound is fixed at 50; nh is not read.
			int th = 50;
			if (w <= nw && h <= th) {
				return img;
			}
			
			int w0 = w;
			int h0 = h;
			// Fits within nw by 50 keeping the aspect ratio: 480 by 100 with nw 240 becomes 240 by
			// 50, and 300 by 40 becomes 240 by 32.
			if (h > th) {
				h0 = th;
				w0 = w * h0 / h;
				if (w0 > nw) {
					w0 = nw;
					h0 = h * w0 / w;
				}
			} else if (w > nw) {
				w0 = nw;
				h0 = h * w0 / w;
			}
			int[] colors = new int[img.getHeight() * img.getWidth()];
			img.getRGB(colors, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
			
			int[] toColors = new int[w0 * h0];		
			// Nearest-neighbour sampling: each output row walks one full source row, and dy skips
			// the remaining whole rows, so 480 by 100 to 240 by 50 gives dx 2, rdx 0 and dy 480.
			int dy = img.getHeight() / h0 * img.getWidth() - img.getWidth();
			int rdy = img.getHeight() % h0;
			int dx = img.getWidth() / w0;
			int rdx = img.getWidth() % w0;
			
			int p0 = 0;
			int p1 = 0;
			int hold = 0;
			
			for (int y = h0; y > 0; --y) {
				int rowHold = 0;
				for (int x = w0; x > 0; --x) {
					toColors[p0++] = colors[p1];
					p1 += dx;
					rowHold += rdx;
					// Carries the width remainder one pixel at a time, so each row advances
					// exactly the source width.
					if (rowHold >= w0) {
						rowHold -= w0;
						++p1;
					}
				}
				p1 += dy;
				
				// The height remainder is carried the same way, adding a source row when it
				// overflows.
				hold += rdy;
				if (hold >= h0) {
					hold -= h0;
					p1 += img.getWidth();
				}
			}
			return Image.createRGBImage(toColors, w0, h0, false);
		} catch (Exception e) {
			// Any failure yields null, which canShowBanner treats as no banner.
			return null;
		}
	}
	
}
