/*
 * Shows tutorial hints on level 1. updateState maps the game's progress to a state from 0 to 6,
 * using whether Lava is unlocked, the Fire entry's newCount, screenId and the pages shown. draw
 * then looks up the matching tile or item in the current scene by name and draws a bobbing arrow
 * with a shadowed label next to it. State 6 is final: once set, update no longer calls
 * updateState, and draw shows nothing. loadImages must run before draw, because both label methods
 * use the arrow pictures it sets.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class HintOverlay
{
	public HintOverlay(Game game) {
		state = 0;
		target = null;
		this.game = game;
		leftBox = new Transform();
		rightBox = new Transform();
	}

	/**
	 * loadPicture is called statically, so the getImageLoader results are not used. leftBox is 10
	 * by 10 at (90,20), so its centre is (95,25).
	 */
	final void loadImages() {
		game.getImageLoader();
		arrowLeft = ImageLoader.loadPicture("interface/arrow_l.png");
		game.getImageLoader();
		arrowRight = ImageLoader.loadPicture("interface/arrow_r.png");
		game.getImageLoader();
		arrowUp = ImageLoader.loadPicture("interface/arrow_u.png");
		game.getImageLoader();
		// the down arrow is loaded but not kept
		ImageLoader.loadPicture("interface/arrow_d.png");
		leftBox.x = 90.0F;
		leftBox.y = 20.0F;
		leftBox.width = 10.0F;
		leftBox.height = 10.0F;
		rightBox.x = 250.0F;
		rightBox.y = 45.0F;
		rightBox.width = 10.0F;
		rightBox.height = 10.0F;
	}

	final void update() {
		if(state != 6) {
			updateState();
			return;
		}
	}

	// Side 0 draws the left arrow with the text to its right, otherwise the right arrow with the text to its left
	private void drawHintLabel(Graphics g, String text, Transform box, int side) {
        float centerX = box.x + box.width / 2.0F;
        float centerY = box.y + box.height / 2.0F;
        float arrowWidth = side == 0 ? arrowLeft.getWidth() : arrowRight.getWidth();
        float arrowHeight = side == 0 ? arrowLeft.getHeight() : arrowRight.getHeight();
        game.fontMain.addText(text, true);
        int textWidth = game.fontMain.widthOf(text);
        game.fontMain.setRgb(255, 255, 255);
        // wobble is static, so every instance advances the same phase, by 1 per draw. offset =
        // 3·sin(0.4·wobble) stays within ±3 px; at wobble 4 it is about 3.0.
        wobble += 1F;
        float offset = (float)(3D * Math.sin(wobble * 0.4F));
        float textX;
        if(side == 0) {
        	arrowLeft.draw(g, centerX + offset, centerY - arrowHeight / 2.0F);
        	textX = centerX + offset + arrowWidth;
        }
        else {
        	arrowRight.draw(g, centerX + offset - arrowWidth, centerY - arrowHeight / 2.0F);
        	// The text is placed so that its right edge meets the left edge of the right-pointing
        	// arrow.
        	textX = centerX + offset - arrowWidth - textWidth;
        }
        game.fontMain.setRgbAlpha(255, 255, 255, 255);
        // A white copy is drawn 1 px down and right as a shadow, then the purple text goes on top.
        // The colour is reset to white for later font users.
        game.fontMain.draw(g, text, textX + 0.0F + 1.0F, centerY + 0.0F + 1.0F);
        game.fontMain.setRgbAlpha(45, 16, 154, 255);
        game.fontMain.draw(g, text, textX + 0.0F, centerY + 0.0F);
        game.fontMain.setRgbAlpha(255, 255, 255, 255);
    }

	// Up arrow bobbing below the box, with the text centred under it
	public final void drawBottomLabel(Graphics g, String text, Transform box, int side, int offset) {
        float centerX = box.x + box.width / 2.0F;
        float centerY = box.y + box.height / 2.0F;
        float arrowWidth = arrowUp.getWidth();
        float arrowHeight = arrowUp.getHeight();
        // textWidth/2 is integer division, so a width of 41 shifts the text left by 20. offset
        // moves the arrow and text left together.
        game.fontMain.addText(text, true);
        int textHeight = game.fontMain.heightOf(text);
        int textWidth = game.fontMain.widthOf(text);
        bobTime += 1F;
        float bob = (float)(3D * Math.sin(bobTime * 0.4F));
        arrowUp.draw(g, centerX - arrowWidth / 2.0F - offset, centerY + bob);
        float textY = centerY + bob + arrowHeight;
        game.fontMain.setRgbAlpha(255, 255, 255, 255);
        game.fontMain.draw(g, text, centerX + 0.0F - (textWidth / 2) + 1.0F - offset, textY + 0.0F + (textHeight / 2) + 1.0F);
        game.fontMain.setRgbAlpha(45, 16, 154, 255);
        game.fontMain.draw(g, text, centerX + 0.0F - (textWidth / 2) - offset, textY + 0.0F + (textHeight / 2));
        game.fontMain.setRgbAlpha(255, 255, 255, 255);
    }

	/**
	 * Returns the first group node whose model name matches, or null. The match is also kept in
	 * tileTarget.
	 */
	private Transform findTile(String name) {
		// A fresh Vector is filled from the scene on every call, and draw calls this once per
		// frame in states 1, 2 and 5.
		@SuppressWarnings("rawtypes")
		Vector nodes = new Vector();
		game.currentScene.collectGroups(nodes);
		for(int i = 0; i < nodes.size(); i++) {
			if(((GroupNode)nodes.elementAt(i)).model.name.equals(name)) {
				tileTarget = ((GroupNode)nodes.elementAt(i));
				return tileTarget;
			}
		}
		
		return null;
	}

	/**
	 * Returns the first sprite node whose data title matches, or null. The match is also kept in
	 * itemTarget.
	 */
	private Transform findItem(String title) {
		@SuppressWarnings("rawtypes")
		Vector nodes = new Vector();
		game.currentScene.collectItems(nodes);
		for(int i = 0; i < nodes.size(); i++) {
			if(((SpriteNode)nodes.elementAt(i)).data.name.equals(title)) {
				itemTarget = ((SpriteNode)nodes.elementAt(i));
				return itemTarget;
			}
		}
		
		return null;
	}

	/**
	 * The result is 1 when the box centre is at or right of half the screen width. Example: width
	 * 240 gives 120, and a box at x 110 with width 20 has centre 120, so the result is 1: right
	 * arrow, text on its left.
	 */
	private int getSide(Transform box) {
		return box.x + box.width / 2.0F >= (game.screenWidth / 2) ? 1 : 0;
	}

	final void draw(Graphics g) {
		switch(state)
        {
        case 0:
        case 6:
            return;

        // Unlike the other states, state 1 still draws the Fire hint on other screens. On screen 1
        // it also adds a bottom label at leftBox, shifted 25 px left.
        case 1:
        	target = findTile("Fire");
        	if(target != null)
        		drawHintLabel(g, Game.getString(358), target, getSide(target));
            if(game.screenId == 1)
            {
                drawBottomLabel(g, Game.getString(359), leftBox, 2, 25);
                return;
            }
            break;

        case 2:
            target = findTile("Earth");
            if(target != null)
            {
                drawHintLabel(g, Game.getString(358), target, getSide(target));
                return;
            }
            break;

        case 3:
            target = findItem("Fire");
            if(target != null)
            {
                drawBottomLabel(g, Game.getString(360), target, 2, 0);
                return;
            }
            break;

        case 4:
            target = findItem("Earth");
            if(target != null)
            {
                drawBottomLabel(g, Game.getString(360), target, 2, 0);
                return;
            }
            break;

        case 5:
            target = findTile("Fire");
            if(target != null)
            {
                drawHintLabel(g, Game.getString(361), target, getSide(target));
                return;
            }
            break;
        }
	}

	final void updateState() {
		if(state == 6)
			return;
        
        // Both lookups are dereferenced only inside the level-1 branch. There the "Lava" and
        // "Fire" entries are expected in the maps.
        CacheEntry lavaEntry = (CacheEntry)game.nodesByName.get("Lava");
        BuildingEntry fireItem = (BuildingEntry)game.groupsByName.get("Fire");
        // Any level other than 1, or a stageKind above 1, ends the tutorial for good at state 6.
        if(game.level == 1 && game.stageKind <= 1)
        {
            // The checks run in order and the first match wins. A finished Lava with no pending
            // Fire items ends the hints before any screen test.
            if(lavaEntry.unlocked && fireItem.newCount <= 0)
            {
                state = 6;
                return;
            }
            if(lavaEntry.unlocked && fireItem.newCount > 0 && (game.screenId == 6 || game.screenId == 1 || game.screenId == 0))
            {
                state = 5;
                return;
            }
            if(!lavaEntry.unlocked)
            {
                if(game.screenId == 1)
                {
                    state = 1;
                    return;
                }
                if(game.screenId == 2 && game.leftNav.leftPage == "Fire")
                {
                    state = 2;
                    return;
                }
                if(game.screenId == 3 && game.rightNav.rightPage == "Fire")
                {
                    state = 2;
                    return;
                }
                if(game.screenId == 2 && game.leftNav.leftPage == "Earth")
                {
                    state = 1;
                    return;
                }
                if(game.screenId == 3 && game.rightNav.rightPage == "Earth")
                {
                    state = 1;
                    return;
                }
                // On screen 4, with Fire and Earth on opposite pages, an unlocked Fire item is
                // preferred (state 3), then an unlocked Earth item (state 4). If neither applies,
                // the state falls through to 0.
                if(game.screenId == 4 && (game.bothNav.rightPage == "Fire" && game.bothNav.leftPage == "Earth" || game.bothNav.rightPage == "Earth" && game.bothNav.leftPage == "Fire"))
                {
                    target = findItem("Fire");
                    if(target != null && !target.locked)
                    {
                        state = 3;
                        return;
                    }
                    target = findItem("Earth");
                    if(target != null && !target.locked)
                    {
                        state = 4;
                        return;
                    }
                }
            }
            // State 0 makes draw show nothing, but updateState runs again on the next update.
            state = 0;
            return;
        } else
        {
            state = 6;
            return;
        }
	}


	private Game game;
	/**
	 * 0 means no hint, 1 to 5 select a hint in draw, and 6 is final.
	 */
	int state;
	private Transform target;
	private GroupNode tileTarget;
	private SpriteNode itemTarget;
	private Picture arrowLeft;
	private Picture arrowRight;
	private Picture arrowUp;
	private Transform leftBox;
	private Transform rightBox;
	/**
	 * Both phases are static and never reset. They keep growing across all instances and calls.
	 */
	private static float wobble;
	private static float bobTime;
}
