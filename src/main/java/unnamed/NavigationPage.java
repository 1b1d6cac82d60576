/*
 * Builds a browsing page of building groups in one of four modes, and the mode doubles as the
 * screen id: 1 shows only the tile grid, 2 adds a left panel, 3 adds a right panel, and 4 shows
 * both panels with no grid. A panel is a root tile for one group, with the active cached nodes of
 * that group laid out in columns beside it. onShow rebuilds the tiles, grid, panels and focus from
 * game state, so it must run before paint, taps or keys. Taps and keys never change this page's
 * mode in place. They copy the page with the private constructor into one of game's mainNav,
 * leftNav, rightNav or bothNav, set a page name on the copy and switch to that mode's screen.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class NavigationPage extends Scene {

	/**
	 * GroupNode tiles of the grid, filled by onShow when mode is not 4.
	 */
	private Vector tiles;
	/**
	 * Enabled, usable groups in the order groupsByName enumerates them; focusNeighbor cycles
	 * through this list.
	 */
	private Vector entries;

	/**
	 * Selector over tiles. It is set only by onShow outside mode 4, so a copied page shown in mode
	 * 4 leaves it null.
	 */
	private Selector grid;

	private SelectableTree leftPanel;
	private SelectableTree rightPanel;

	private int mode;

	/**
	 * Group names looked up in game.groupsByName; an empty string means that side has no page,
	 * which onTap checks through length().
	 */
	public String leftPage;
	public String rightPage;

	/**
	 * Last non-empty page name for each side. The setters never clear these, so focusNeighbor can
	 * still step from a page that has since been set to "".
	 */
	private String leftSelected;
	private String rightSelected;
	/**
	 * The transform that paint frames. It is one of grid.current or a panel's selected node, and
	 * handleKey compares it by reference to choose which of them receives a key.
	 */
	private Transform focus;

	private Game game;

	public final void setRightPage(String page) {
		rightPage = page;

		// A null or empty page keeps the previous selection.
		if(rightPage != null && rightPage.length() > 0) {
			rightSelected = rightPage;
		}
	}
	
	public final void setLeftPage(String page) {
		leftPage = page;

		if(leftPage != null && leftPage.length() > 0) {
			leftSelected = leftPage;
		}
	}

	public NavigationPage(Game game) {
		this.game = game;
		rightSelected = null;
		leftSelected = null;
		// Starting both pages at "" keeps the length() calls in onTap valid before any navigation.
		setLeftPage("");
		setRightPage("");

		tiles = new Vector();
		entries = new Vector();

		leftPanel = new SelectableTree();
		rightPanel = new SelectableTree();

		focus = null;

		activeCount = 0;
	}

	/**
	 * Builds the next page from the current one. It takes the mode, focus, page names and
	 * selections, and builds new tiles and panels from the model's. entries and grid are not
	 * carried over, and onShow refills or resets them.
	 */
	private NavigationPage(NavigationPage model, Game game) {
		this.game = game;

		activeCount = 0;

		rightSelected = model.rightSelected;
		leftSelected = model.leftSelected;

		setLeftPage(model.leftPage);
		setRightPage(model.rightPage);

		mode = model.mode;
		focus = model.focus;

		tiles = new Vector();
		entries = new Vector();

		for(int i = 0, size = model.tiles.size(); i < size; i++) {
			GroupNode tile = (GroupNode)model.tiles.elementAt(i);
			GroupNode copy = new GroupNode(tile);
			tiles.addElement(copy);
		}
		
		if(model.leftPanel != null) {
			leftPanel = new SelectableTree(model.leftPanel);
		} else {
			leftPanel = new SelectableTree();
		}
		
		if(model.rightPanel != null) {
			rightPanel = new SelectableTree(model.rightPanel);
		} else {
			rightPanel = new SelectableTree();
		}
	}

	/**
	 * Fills the panel with a SpriteNode for each active CacheEntry in game.nodesByName whose
	 * groupName matches the root's group. It then places them in columns 44 pixels square beside
	 * the root: relpos 0 starts 30 pixels right of the root and moves each later column 48 pixels
	 * left, while other values start 30 pixels left of it and move right.
	 */
	private void layoutPanel(SelectableTree panel, int relpos) {

		BuildingEntry group = panel.root.model;

		panel.children.removeAllElements();

 		int tileWidth  = 44;
		int tileHeight = 44;
		int spacingX   =  4;

 		for(Enumeration e = game.nodesByName.elements(); e.hasMoreElements(); ) {
			CacheEntry node = (CacheEntry)e.nextElement();
			if(node.isActive() && node.groupName.equals(group.name)) {

				SpriteNode sn = new SpriteNode(node);
				panel.children.addElement(sn);

			}
		}

		int maxPerColumn = 0;
		int columns = 6;
		
		int remaining = panel.children.size();
		// Up to six children use one column, and more use two. With at most six per column, up to
		// twelve children receive positions.
		columns = remaining <= columns ? 1 : 2;

		float x = 0;
		float y = 0;

		if(relpos == 0) {
			x = panel.root.x + panel.root.width + 30;
		} else {
			x = panel.root.x - tileWidth - 30;
		}

		int offset = 0;
		for(int column = 0; column < columns; column++) {

			int perColumn = Math.min(remaining, 6);
			maxPerColumn = Math.max(maxPerColumn, perColumn);

			if(column == 0) {

				// The first column is centred on playAreaHeight/2 + 16. For example, with height
				// 240 and six tiles, y = 16 + 120 - 132 = 4.
				y = 15 + 1 + (float)(game.playAreaHeight / 2 - ((tileHeight * (perColumn)) / 2));

			} else {

				// The second column starts at a fixed height, which is 24 for height 240.
				y = 15 + 1 + (float)(game.playAreaHeight / 2) - (24 + 88);

			}

			for(int i = 0; i < perColumn; i++) {
				SpriteNode sn = (SpriteNode)panel.children.elementAt(offset);

				sn.x = x;
				sn.y = y;
				sn.height = tileHeight;
				sn.width = tileWidth;

				y = y + tileHeight;
				// Offset 7 is the second entry of the second column. With height 240, the entries
				// sit at 24 and 68, then skip from 112 to 160, which is the band where onShow
				// places the 48-pixel root (y 112).
				if(offset == 7) {
					y = y + 48;
				}

				offset++;
			}

			if(relpos == 0) {
				x = x - (tileWidth + spacingX);
			} else {
				x = x + (tileWidth + spacingX);
			}
			remaining -= perColumn;
		}

		panel.selector = new Selector(panel.children, columns, maxPerColumn, 0);
		panel.selector.refreshCurrent();

		if(relpos == 0) {
			// Only the layout that extends right of its root wraps its selector.
			panel.selector.wrap = true;
		}

	}

	/**
	 * Leaves focus unchanged when no grid exists.
	 */
	private void updateFocus() {

		if(grid != null) {
			focus = grid.current;
		}

	}

	public final void onShow(int screenId) {

		// The screen id becomes the mode, and everything built on an earlier show is cleared
		// first.
		mode = screenId;
		focus = null;

		tiles.removeAllElements();
		entries.removeAllElements();

		leftPanel.children.removeAllElements();
		rightPanel.children.removeAllElements();

		Vector list = new Vector();

		for(Enumeration e = game.groupsByName.elements(); e.hasMoreElements(); ) {
			BuildingEntry group = (BuildingEntry)e.nextElement();

			if(group.enabled) {

				if(group.isUsable()) {
					// list is consumed while tiles are built below, and entries keeps its own copy
					// of the order.
					list.addElement(group);

					entries.addElement(group);
				}
			}
		}

		int count = list.size();

		int tileSize    = 48;

		float offsetX = 0; 
		float offsetY = 0; 

		int cols = 1;

		// Default sizing uses 48-pixel tiles: up to 4 groups take 1 column, 5 to 10 take 2, and 11
		// or 12 take 3. More than 12 take 3 columns of 36 pixels. Mode 1 then overrides this: 19
		// or more take 4×36, 16 to 18 take 3×36, and 9 to 15 take 3×48.
		if(count > 4) {
			if(count <= 10) {
				cols = 2;

			} else if(count <= 12) {
				cols = 3;

			} else {
				tileSize = 36;
				cols = 3;

			}
		}

		if(mode == 1) {

			if(count >= 19) {
				tileSize = 36;
				cols = 4;

			} else if(count >= 16) {
				tileSize = 36;
				cols = 3;

			} else if(count >= 9) {
				tileSize = 48;
				cols = 3;

			}
		}

		// Centres the grid horizontally. For example, a width of 320 with 3×48 tiles gives 160 -
		// 72 = 88.
		offsetX = (float)(game.playAreaWidth / 2) - ((cols * (tileSize)) / 2);

		if(mode == 2 || mode == 4) {

			BuildingEntry e =
				(BuildingEntry)game.groupsByName.get(leftPage);

			GroupNode node = leftPanel.root;

			node.model = e;

			// The left panel's root sits at playAreaWidth - 24, half past the right edge, and is
			// centred on height/2 + 16. The grid then starts at x 0.
			int xoff = game.playAreaWidth - 24;

			offsetY = (float)(game.playAreaHeight / 2) - 24 + 15 + 1;
			node.x = xoff;
			node.y = offsetY;
			node.width = 48;
			node.height = 48;

			offsetX = 0;

			layoutPanel(leftPanel, 1);
			leftPanel.refresh();

			// In mode 4 the left panel's selection takes focus first.
			if(focus == null) {
				focus = leftPanel.getSelected();
			}

		}

		if(mode == 3 || mode == 4) {

			BuildingEntry e =
				(BuildingEntry)game.groupsByName.get(rightPage);

			GroupNode node = rightPanel.root;

			offsetY = (float)(game.playAreaHeight / 2) - 24 + 15 + 1;
			node.model = e;
			// The right panel's root sits half past the left edge, and the grid is aligned to the
			// right edge.
			node.x = -24 - 0;
			node.y = offsetY;
			node.width = 48;
			node.height = 48;

			offsetX = game.playAreaWidth - (float)tileSize * cols;
			layoutPanel(rightPanel, 0);
			rightPanel.refresh();

			if(focus == null) {
				focus = rightPanel.getSelected();
			}

		}

		if(mode != 4) {
			int maxPerColumn = 0;
			int remaining = count;

			for(int i = 0; i < cols; i++) {
				// Each column takes ceil(count/cols) tiles, capped by the tiles still to place.
				// For example, 10 groups in 3 columns give 4, 4 and 2, and each column is centred
				// on 16 + height/2.
				int perColumn = Math.min(remaining, (int)Math.ceil((float)count / cols));

				maxPerColumn = Math.max(maxPerColumn, perColumn);
				offsetY = (float)(16 + game.playAreaHeight / 2) - ((tileSize * perColumn) / 2);

				for(int j = 0; j < perColumn; j++) {
					if(list.size() == 0) {
						break;
					}

					BuildingEntry entry = (BuildingEntry)list.firstElement();
					list.removeElementAt(0);

					GroupNode tile = new GroupNode();

					tile.x = offsetX;
					tile.y = offsetY;
					tile.height = tileSize;
					tile.width = tileSize;

					tile.model = entry;
					tiles.addElement(tile);

					offsetY += tileSize;
				}

				offsetX += tileSize;
				remaining -= perColumn;
			}

			grid = new Selector(tiles, cols, maxPerColumn, 0);
			grid.refreshCurrent();

			// The grid's current tile takes focus only when no panel has already supplied it.
			if(focus == null) {
				updateFocus();
			}
		}
	}

	public final void onUpdate() {
		try {
			for(int i = 0, size = tiles.size(); i < size; i++) {
				GroupNode tile = (GroupNode)tiles.elementAt(i);

				// Hovered tiles grow by 0.02 per update up to 1.2, so ten updates take a tile from
				// 1.0 to 1.2. Other tiles shrink back to 1.0, and scaleY follows scaleX.
				tile.scaleX = tile.hovered ? tile.scaleX + 0.02f : tile.scaleX - 0.02f;
				tile.scaleX = tile.scaleX < 1.0f ? 1.0f : tile.scaleX > 1.2f ? 1.2f : tile.scaleX;
				tile.scaleY = tile.scaleX;
			}
		} catch(Exception e) {

		}

		if(!game.showTutorial) {
			return;
		}

		game.showTutorial = false;
	}
	
	public final SpriteNode findItemAt(int x, int y) {
		SpriteNode r = null;

		// The left panel is searched before the right, and a tolerance of 0 requires an exact hit.
		if((r = ItemRenderer.itemAt(x, y, leftPanel, 0)) != null) {
			return r;
		}

		if((r = ItemRenderer.itemAt(x, y, rightPanel, 0)) != null) {
			return r;
		}

		return null;
	}

	public final SpriteNode findItemNear(int x, int y, int tolerance) {
		SpriteNode r = null;

		if((r = ItemRenderer.itemAt(x, y, leftPanel, tolerance)) != null) {
			return r;
		}

		if((r = ItemRenderer.itemAt(x, y, rightPanel, tolerance)) != null) {
			return r;
		}

		return null;
	}

	/**
	 * newRightPage becomes the new page's rightPage and newLeftPage becomes its leftPage.
	 * Returns true whenever either argument is non-null.
	 */
	private boolean pushPage(String newRightPage, String newLeftPage) {

		boolean hasPage = newRightPage != null || newLeftPage != null;
		int target = 0;

		// Transitions by mode: from 1, a right page opens mode 3 and otherwise mode 2. From 3, a
		// right page reopens mode 3 and a left page opens mode 4. From 2, a left page reopens mode
		// 2 and a right page opens mode 4. From 4, the result is always mode 4. The new page is a
		// copy of this one, so the other side's page carries over.
		if(hasPage) {

			if(mode == 1) {
				if(newRightPage == null) {
					game.leftNav = new NavigationPage(this, game);
					game.leftNav.mode = 2;
					target = 2;

					game.leftNav.setLeftPage(newLeftPage);
					
				} else {
					game.rightNav = new NavigationPage(this, game);
					game.rightNav.mode = 3;
					target = 3;

					game.rightNav.setRightPage(newRightPage);
					
				}

			} else if(mode == 3) {
				if(newRightPage != null) {
					game.rightNav = new NavigationPage(this, game);
					game.rightNav.mode = 3;
					target = 3;

					game.rightNav.setRightPage(newRightPage);
					
				} else {
					game.bothNav = new NavigationPage(this, game);
					game.bothNav.mode = 4;
					target = 4;

					game.bothNav.setLeftPage(newLeftPage);
					
				}

			} else if(mode == 2) {
				if(newLeftPage == null) {
					game.bothNav = new NavigationPage(this, game);
					game.bothNav.mode = 4;
					target = 4;

					game.bothNav.setRightPage(newRightPage);
					
				} else {
					game.leftNav = new NavigationPage(this, game);
					game.leftNav.mode = 2;
					target = 2;

					game.leftNav.setLeftPage(newLeftPage);
					
				}

			} else if(mode == 4) {
				game.bothNav = new NavigationPage(this, game);
				game.bothNav.mode = 4;
				target = 4;

				if(newLeftPage == null) {
					game.bothNav.setRightPage(newRightPage);
					
				} else {
					game.bothNav.setLeftPage(newLeftPage);
					
				}
			}

			// target stays 0 only for a mode outside 1 to 4. In that case nothing switches, but
			// true is still returned.
			if(target != 0) {
				game.switchScreen(target, true);
			}

			return true;
		}

		return false;
	}

	public final boolean onTap(int x, int y) {
		int target = 0;
		for(int i = 0; i < tiles.size(); i++) {

			BuildingEntry entry
				= ItemRenderer.tileAt(x, y, (GroupNode)tiles.elementAt(i));

			if(entry == null) {
				continue;
			}

			game.engine.play(1);

			if(mode == 1) {
				// In mode 1, a tile tapped on the right half of the screen opens mode 2 with that
				// group as the left page, and one on the left half opens mode 3 with it as the
				// right page.
				if(x > game.screenWidth / 2) {
					game.leftNav = new NavigationPage(this, game);
					game.leftNav.mode = 2;
					target = 2;

					game.leftNav.setLeftPage(entry.name);
					
				} else {
					game.rightNav = new NavigationPage(this, game);
					game.rightNav.mode = 3;
					target = 3;

					game.rightNav.setRightPage(entry.name);
					
				}

			} else if(mode == 2) {
				game.bothNav = new NavigationPage(this, game);
				game.bothNav.mode = 4;
				target = 4;

				game.bothNav.setRightPage(entry.name);
				
			} else if(mode == 3) {
				game.bothNav = new NavigationPage(this, game);
				game.bothNav.mode = 4;
				target = 4;

				game.bothNav.setLeftPage(entry.name);
				
			}

			// Only the first tile under the point is handled.
			break;
		}

		if(target != 0) {
			game.setScreen(target);
			return true;
		}

		// Tapping a panel's root closes that panel. Left closes mode 2 to 1 and mode 4 to 3, and
		// right closes mode 3 to 1 and mode 4 to 2. Setting the page to "" on the copy clears the
		// page while keeping its selection.
		if(leftPage.length() > 0) {
			BuildingEntry entry
				= ItemRenderer.tileAt(x, y, leftPanel.root);

			if(entry != null) {
				game.engine.play(1);

				if(mode == 2) {
					game.mainNav = new NavigationPage(this, game);
					game.mainNav.mode = 1;
					target = 1;

					game.mainNav.setLeftPage("");
					
				} else if(mode == 4) {
					game.rightNav = new NavigationPage(this, game);
					game.rightNav.mode = 3;
					target = 3;

					game.rightNav.setLeftPage("");
					
				}
			}
		}

		if(rightPage.length() > 0) {
			BuildingEntry entry
				= ItemRenderer.tileAt(x, y, rightPanel.root);

			if(entry != null) {
				game.engine.play(1);

				if(mode == 3) {
					game.mainNav = new NavigationPage(this, game);
					game.mainNav.mode = 1;
					target = 1;

					game.mainNav.setRightPage("");
					
				} else if(mode == 4) {
					game.leftNav = new NavigationPage(this, game);
					game.leftNav.mode = 2;
					target = 2;

					game.leftNav.setRightPage("");
					
				}
			}
		}

		if(target != 0) {
			game.setScreen(target);
			return true;
		}

		return false;
	}

	public final void forwardPointer(int x, int y) {
		game.handleTouch(x, y);
	}

	public final boolean onLongPress(int x, int y) {

		// Marks the tiles under the point as hovered and clears the rest, so onUpdate enlarges
		// only those. Returning false leaves the press unconsumed.
		for(int i = 0; i < tiles.size(); i++) {
			BuildingEntry entry
				= ItemRenderer.tileAt(x, y, (GroupNode)tiles.elementAt(i));

			if(entry != null) {
				((GroupNode)tiles.elementAt(i)).hovered = true;
			} else {
				((GroupNode)tiles.elementAt(i)).hovered = false;
			}
		}

		return false;
	}

	/**
	 * Adds fresh GroupNode objects built from the roots and grid tiles. Mode 4 contributes no grid
	 * tiles.
	 */
	public final void collectGroups(Vector drawList) {

		// A root is added only when its name resolved to a group in onShow.
		if(mode == 2 || mode == 4) {
			if(leftPanel.root.model != null) {
				drawList.addElement(new GroupNode(leftPanel.root));
			}
		}

		if(mode == 3 || mode == 4) {
			if(rightPanel.root.model != null) {
				drawList.addElement(new GroupNode(rightPanel.root));
			}
		}

		if(mode == 1 || mode == 3 || mode == 2) {
			for(int i = 0; i < tiles.size(); i++) {
				drawList.addElement(new GroupNode((GroupNode)tiles.elementAt(i)));
			}
		}
	}


	public final void collectItems(Vector dlist) {

		if(mode == 2 || mode == 4) {
			if(leftPanel.root.model != null) {
				for(int i = 0, isize = leftPanel.children.size(); i < isize; i++) {
					SpriteNode node = (SpriteNode)leftPanel.children.elementAt(i);
					// A new SpriteNode is built for each child of a visible panel with a resolved
					// group.
					dlist.addElement(new SpriteNode(node));
				}
			}
		}

		if(mode == 3 || mode == 4) {
			if(rightPanel.root.model != null) {
				for(int i = 0, isize = rightPanel.children.size(); i < isize; i++) {
					SpriteNode item = (SpriteNode)rightPanel.children.elementAt(i);
					dlist.addElement(new SpriteNode(item));
				}
			}
		}
	}

	public final int getScreenId() {
		// Returning the mode lets setScreen and switchScreen targets select the matching page.
		return mode;
	}

	public final void paint(Graphics g) {

		try {

		if(mode == 2 || mode == 4) {
			game.itemRenderer.drawGroup(g, leftPanel);
		}

		if(mode == 3 || mode == 4) {
			game.itemRenderer.drawGroup(g, rightPanel);
		}

		if(mode == 1 || mode == 3 || mode == 2) {
			for(int i = 0, size = tiles.size(); i < size; i++) {
				game.itemRenderer.drawTile(g, (GroupNode)tiles.elementAt(i));
			}
		}

		if(focus != null) {
			// The focus frame is drawn only while activeCount is 0.
			if(activeCount == 0) {
				drawFrame(g, focus.x, focus.y, focus.width, focus.height);
			}
		}

		} catch(Exception e) {

		}
	}

	public final boolean handleKey(int keycode) {
		boolean handled = false;

		// Keycodes 49 or 114 and the seven key close the right and left panels. The three key and
		// keycodes 57 or 110 step to the next group as a new right or left page. Other keys act
		// only while activeCount is 0.
		if(keycode == 49 || keycode == 114) {
			closePanel(true, mode);

		} else if(isKeySeven(keycode)) {
			closePanel(false, mode);

		} else if(isKeyThree(keycode)) {
			focusNeighbor(rightSelected, true, mode);

		} else if(keycode == 57 || keycode == 110) {
			focusNeighbor(leftSelected, false, mode);

		} else if(activeCount == 0) {

			if(mode == 1) {
				if((handled = handleGridKey(keycode))) {
					updateFocus();
				}

			} else if(mode == 4) {
				if(focus == leftPanel.getSelected()) {
					if((handled = leftPanel.handleKey(keycode, this))) {
						focus = leftPanel.getSelected();
					} else if(!handled && isLeftKey(keycode)) {
						focus = rightPanel.getSelected();
					}

				} else if(focus == rightPanel.getSelected()) {
					if((handled = rightPanel.handleKey(keycode, this))) {
						focus = rightPanel.getSelected();
					} else if(!handled && isRightKey(keycode)) {
						focus = leftPanel.getSelected();
					}
				}

			} else if(mode == 2) {
				if(focus == leftPanel.getSelected()) {
					if((handled = leftPanel.handleKey(keycode, this))) {
						focus = leftPanel.getSelected();
					} else if(!handled && isLeftKey(keycode)) {
						// In mode 2, an unhandled left key moves focus from the left panel to the
						// grid, and an unhandled right key moves it back.
						updateFocus();
					}

				} else if(grid != null && focus == grid.current) {
					if((handled = handleGridKey(keycode))) {
						updateFocus();
					} else if(isRightKey(keycode)) {
						focus = leftPanel.getSelected();
					}
				}

			} else if(mode == 3) {
				if(focus == rightPanel.getSelected()) {
					if((handled = rightPanel.handleKey(keycode, this))) {
						focus = rightPanel.getSelected();
					} else if(!handled && isRightKey(keycode)) {
						// Mode 3 mirrors mode 2 with the directions swapped.
						updateFocus();
					}

				} else if(grid != null && focus == grid.current) {
					if((handled = handleGridKey(keycode))) {
						updateFocus();
					} else if(!handled && isLeftKey(keycode)) {
						focus = rightPanel.getSelected();
					}
				}
			}
		}

		return handled;
	}

	private boolean handleGridKey(int keycode) {
		// Focus is refreshed from the grid even when it does not handle the key. Without a grid,
		// this returns false.
		boolean changed = false;
		if(grid != null) {
			changed = grid.handleKey(keycode, this);
			updateFocus();
		}
		return changed;
	}

	private void focusNeighbor(String current, boolean forward, int pageType) {

		String nextPage = null;

		// Finds current in entries and takes the following name, wrapping to the first: with
		// entries [A, B, C], C gives A. A name that is missing or empty leaves nextPage null.
		if(current != null && current.length() > 0) {
			String source = current;
			current = null;

			if(entries != null) {
				int count = entries.size();

				for(int i = 0; i < count; i++) {
					if(source.equals(((BuildingEntry)entries.elementAt(i)).name)) {
						if(i < count - 1) {
							current = ((BuildingEntry)entries.elementAt(i + 1)).name;
						} else {
							current = ((BuildingEntry)entries.elementAt(0)).name;
						}

						break;
					}
				}
			}

			nextPage = current;
		}

		// forward sends the next name as the new right page.
		String newRightPage  = forward ? nextPage : null;
		String newLeftPage = !forward ? nextPage : null;

		if(pageType == 1) {
			if(nextPage != null) {
				pushPage(newRightPage, newLeftPage);
			} else {
				// With no next page in mode 1, a tap is simulated on the first tile. It lands 2
				// pixels inside the tile's left edge when forward and 2 pixels inside its right
				// edge otherwise, at the tile's vertical middle. onTap then chooses a side by
				// comparing x with half the screen width.
				Transform tile = firstTile(0);
				if(tile != null) {
					onTap((int)(tile.x + (forward ? 2.0f : tile.width - 2.0f)),
							(int)(tile.y + tile.height / 2.0f));
				}
			}

		} else if(pageType == 4) {
			if(nextPage != null) {
				pushPage(newRightPage, newLeftPage);

			}

		} else if(pageType == 3) {
			if(nextPage != null) {
				pushPage(newRightPage, newLeftPage);
				
			} else if(!forward) {
				Transform tile = firstTile(0);
				if(tile != null) {
					onTap((int)(tile.x + (forward ? 2.0f : tile.width - 2.0f)),
							(int)(tile.y + tile.height / 2.0f));
				}
			}

		} else if(pageType == 2) {
			if(nextPage != null) {
				pushPage(newRightPage, newLeftPage);
				
			} else if(forward) {
				Transform tile = firstTile(0);
				if(tile != null) {
					onTap((int)(tile.x + (forward ? 2.0f : tile.width - 2.0f)),
							(int)(tile.y + tile.height / 2.0f));
				}
			}
		}
	}

	/**
	 * Closes a panel by simulating a tap at the centre of its root, which onTap handles. right
	 * picks the right panel in modes 3 and 4, and false picks the left panel in modes 2 and 4.
	 * Other combinations do nothing.
	 */
	private void closePanel(boolean right, int pageType) {
		Transform t = null;

		if(pageType == 4) {
			if(right) {
				t = rightPanel.root;
			} else {
				t = leftPanel.root;
			}

		} else if(pageType == 3) {
			if(right) {
				t = rightPanel.root;
			}

		} else if(pageType == 2) {
			if(!right) {
				t = leftPanel.root;
			}
		}

		if(t != null) {
			onTap((int)(t.x + t.width / 2.0f), (int)(t.y + t.height / 2.0f));
		}
	}

	/**
	 * Returns the first grid tile, or null when the grid is empty.
	 */
	private Transform firstTile(int pidx) {
		Transform tile = null;

		Vector panel = tiles;
		int index = 0;

		if(panel != null && index < panel.size()) {
			tile = (Transform)panel.elementAt(index);
		}

		return tile;
	}
}
