/*
 * Draws tiles (GroupNode), items (SpriteNode) and small count badges, and finds which node lies
 * under a point. drawGroup zeroes the root model's newCount, then draws the root through
 * drawTileFrame and each child through drawItemFrame. loadIcons must run before drawBadge, which
 * indexes newIcons. When an image or node is missing, the draw methods call Session2.ensureReady
 * instead of drawing it. shakePhase is static, so the shake wobble advances across every renderer
 * and every item.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemRenderer {

	private Game game;
	/**
	 * Badge images for counts 1 to 3, filled by loadIcons and null until then.
	 */
	private Picture[] newIcons;
        /**
         * Shared by all instances; it grows by 1 on each shaking draw and drives the wobble angle.
         */
        private static float shakePhase = 0;

	public ItemRenderer(Game game) {
		this.game = game;
	}

        public final void loadIcons() {
		this.newIcons = new Picture[3];
                this.newIcons[0] = ImageLoader.load(this.game.getImageLoader() != null
                                ? "interface/new1.png"
                                : "interface/new1.png");
                this.newIcons[1] = ImageLoader.load(this.game.getImageLoader() != null
                                ? "interface/new2.png"
                                : "interface/new2.png");
                this.newIcons[2] = ImageLoader.load(this.game.getImageLoader() != null
                                ? "interface/new3.png"
                                : "interface/new3.png");
	}

	public final void drawTile( Graphics g, GroupNode tile) {
		drawTileFrame( g, tile, true);
	}

	public final void drawTileFrame( Graphics g,
 GroupNode tile, boolean withBadge) {
        
        
		// Scales the tile around its centre. For a 40x40 tile at scale 1.5 the drawn size is
		// 60x60, and the origin moves up and left by (60-40)/2 = 10, so the enlarged image stays
		// centred on the unscaled box.
		float sizeX = tile.width * tile.scaleX;
		float sizeY = tile.height * tile.scaleY;
		float centerX = (sizeX - tile.width)/2;
		float centerY = (sizeY - tile.height)/2;
		float drawX = tile.x-centerX;
		float drawY = tile.y-centerY;

		if(tile.model.sprites[0] != null){
                              
                  // draw tile image
                                tile.model.sprites[0].draw(g,drawX,drawY,sizeX,sizeY);
		} else {
                        Session2.ensureReady();
		}
                  if(withBadge){
			 // The badge is anchored at the top-right corner of the drawn tile. sizeX/48 gives
			 // scale 1 for a 48-pixel tile, and drawBadge clamps the scale to 0.6..1.
			 drawBadge(g,tile.model.newCount,drawX+sizeX,drawY,sizeX/48);
		}
	}

	public final void drawItem(Graphics graphics, SpriteNode spriteNode) {
		drawItemFrame(graphics, spriteNode, false);
	}

        public final void drawItemFrame( Graphics g,
 SpriteNode spriteNode, boolean highlighted) {

		float drawX = spriteNode.x;
		float drawY = spriteNode.y;

   	   // An animating item stops shaking once its timer exceeds 1936 (2000-64).
   	   if(spriteNode.animating){
   		   if(spriteNode.timer > 2000-64){
                        spriteNode.shaking = false;
   		}
   	   }

                this.game.getImageLoader();

		if(spriteNode.shaking){
                        // Each shaking draw adds a random horizontal offset from
                        // ImageRegistry.randomInt(2).
                        int jitterX = ImageRegistry.randomInt(2);

                        // The angle swings between -5 and +5 as shakePhase grows by 1 each shaking draw.
                        float angle = (float) Math.sin(shakePhase) * 5.0f;
                        shakePhase += 1;
                        spriteNode.data.icon.setAngle(angle);
                         spriteNode.data.icon.draw(g,
				drawX + jitterX,
				drawY,
				spriteNode.width,
				spriteNode.height);
                         // The angle is reset after drawing so the next draw of the same icon is
                         // not rotated.
                         spriteNode.data.icon.setAngle(0);
			}

		else{
			if(spriteNode.data.icon == null){
                                Session2.ensureReady();
                                return;
			}
			spriteNode.data.icon.draw(g,drawX,drawY,spriteNode.width,spriteNode.height);
		}
                
		
	}

	public final void drawItemFaded(Graphics graphics, SpriteNode spriteNode, float alpha) {
		float drawX = spriteNode.x;
		float drawY = spriteNode.y;
		this.game.getImageLoader();
		// The alpha applies to this draw only. It is restored to 255 so later draws of the same
		// icon are opaque.
		spriteNode.data.icon.setAlpha(alpha);
		spriteNode.data.icon.draw(graphics,drawX,drawY,spriteNode.width,spriteNode.height);
		spriteNode.data.icon.setAlpha(255.0f);
	}

	public final void drawBadge(Graphics g,
                                     int badge, float x, float y, float scale) {
		// A count of zero or less draws nothing, and counts above 3 share the third icon; for
		// example, badge 5 clamps to 3 and uses newIcons[2]. The icon is drawn square, with its
		// width used for both sides and its right edge at x.
		if(badge > 0){
                        scale = Game.clamp(scale, 0.6f, 1.0f);
                     //for newly added
                     badge = (int)Game.clamp(badge, 1f,3f);

                     newIcons[badge-1].draw(g, x-(newIcons[badge-1].getWidth()*scale),
                                             y, newIcons[badge-1].getWidth()*scale,newIcons[badge-1].getWidth()*scale);		
		}
	}





	public final void drawGroup(Graphics g, SelectableTree selectableTree) {
               SpriteNode spriteNode;
               if (selectableTree == null) {
                        Session2.ensureReady();
                        return;
               }
               if (selectableTree.root == null) {
                       Session2.ensureReady();
                       return;
               }
               if (selectableTree.root.model == null) {
                      Session2.ensureReady();
                      return;
              }

                // Zeroing newCount before drawing keeps the root tile's badge hidden here, and the
                // count stays cleared for later draws.
                selectableTree.root.model.newCount = 0;
                this.drawTileFrame(g, selectableTree.root, true);
                int numItems = selectableTree.children.size();
		for (int i = 0; i < numItems; i++) {
                        spriteNode = (SpriteNode)selectableTree.children.elementAt(i);
                        this.drawItemFrame(g, spriteNode, false);
                }
	}
        
     /**
      * Inclusive test against the unscaled box, so a point on any edge counts as inside. Returns
      * the node's model, or null when the point is outside.
      */
     public static BuildingEntry tileAt(int x, int y, GroupNode groupNode) {
        BuildingEntry tile = 
				   (groupNode.x <= x
                                     && groupNode.x+groupNode.width >= x
                                     && groupNode.y <= y && groupNode.y
                                     + groupNode.height >= y) ? groupNode.model : null;
		return tile;
    }

    /**
     * Among children whose box, grown by snappingRadius on every side, contains the point, returns
     * the one whose centre is nearest, or null if there is none. Ties keep the earlier child.
     * Example: with radius 5, an item at (10,10) sized 20x20 accepts x from 5 to 35.
     */
    public static SpriteNode itemAt(int x, int y, 
                                    SelectableTree elementGroup, int snappingRadius) {

                SpriteNode closest = null;
                float minDist = 10000000;
              SpriteNode item;
                int count = elementGroup.children.size();
                for (int i = 0; i < count; i++) {
                        item = (SpriteNode)
                                              elementGroup.children.elementAt(i);
                        // if point lies inside the bounding box widened by
                        // the snapping radius, consider this one.
                        if ((item.x- snappingRadius <= x && item.x + item.width 
                             + snappingRadius >= x && item.y- snappingRadius <= y 
                             && item.y + item.height + snappingRadius >= y)) {

                                // check the element that is closest to the
                                // point.
                                float centerHorizontal;
                                float centerVertical;
                                centerHorizontal = item.x + item.width * 0.5f;
                                centerVertical = item.y + item.height * 0.5f;
                                // Squared distances are compared directly. Skipping the square
                                // root leaves the order of candidates unchanged.
                                float currentDist = (x - centerHorizontal)
                                                      * (x - centerHorizontal)
                                                + (y - centerVertical)
                                                        * (y - centerVertical);

                                if (currentDist < minDist) {
                                        minDist = currentDist;
                                        closest = item;
                                }
                        }

                }
                return closest;
        }

}
