/*
 * Shows a vertical list of purchasable Listings with one selected row whose details, price and buy
 * button are drawn beside it. onShow appends listings once, when Game.checkLicense passes, loads
 * the images, and preselects the third row when there are more than two. selectRow sets
 * targetOffset and scrollSpeed, and onUpdate eases scrollOffset towards the target as animTime
 * runs from 0 to 1; it also pulls scrollOffset back when it runs past either edge. A tap inside
 * buyButtonArea with a row selected sets game.buying and opens that listing, and other taps select
 * a row by y. While game.buying is set, paint shows only an animated loading text and every tap is
 * consumed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Row-based shop for buying premium items.
 * Items are laid out in rows; tapping a row selects it.
 * Includes a buy button with loading animation during transactions
 * and bounce-back effects at the scroll edges.
 */
public final class ShopScene extends Scene {

  private Game game;

  private boolean moving;
  private float bounce;
  private float scrollOffset;

  /**
   * Rows shown at once. listHeight and the visibility tests in drawRows and handleRowTap derive
   * from it.
   */
  private int visibleRows = 3;

  // row and list Heights
  private int rowHeight = 40;
  /**
   * Field initializers run in order, so this is 3*40 = 120, computed once from the values above.
   */
  private int listHeight = visibleRows*rowHeight;
  /**
   * Row spacing used by handleRowTap. It equals rowHeight, so taps map onto the same rows drawRows
   * paints.
   */
  private int rowStep = rowHeight;
  // selection animation
  private float targetOffset = 0;
  /**
   * Progress of the selection ease. selectRow resets it to 0, and onUpdate adds 0.02 per update up
   * to 1, which takes 50 updates.
   */
  private float animTime = 0;
  /**
   * Remaining distance to scroll. Each eased step is subtracted from it.
   */
  private float scrollSpeed = 0;
  /**
   * Static, so every ShopScene shares it. The constructor resets it, and onUpdate raises it by
   * 0.05 until it reaches at least 1.
   */
  private static float fadeAmount = 0;
  /**
   * -1 means no row is selected. paint, onTap and onShow check for >= 0 before indexing
   * game.listings.
   */
  private int selectedIndex;


  private Picture arrowIcon;
  private Picture bigLampIcon;
  private Picture numberBackground;
  private Picture buyButton;
  /**
   * Tap target for buying, built in onShow at x 159*scaleX and y screenHeight-75, 100 wide and 45
   * tall.
   */
  private Rect buyButtonArea;
  private Picture greenButton;
  private Picture middleBorder;
  private Picture priceBlueIcon;
  private Picture priceGreenIcon;
  private Picture priceSelectIcon;

  /**
   * Guards the one-time loading of listings and images in onShow.
   */
  private boolean assetsLoaded;

  public ShopScene(Game game) {
    selectedIndex = -1;
    assetsLoaded = false;
    this.game = game;
    bounce = 0;
    scrollOffset = 0;
  	fadeAmount = 0f;
  }

    public final void onShow(int unused) {
       super.onShow(unused);
       if(!assetsLoaded){
        // Any exception or error from the license check or the listing source is swallowed,
        // leaving game.listings as it was. The images below still load.
        try{
            if(Game.checkLicense()){
                Listing[] items = ContentFilter.getInstance().listings();
                // Listings go into the shared game.listings vector. Because assetsLoaded guards
                // this block, a second show does not add them again.
                for(int i=0;i < items.length;i++){
                    game.listings.addElement(items[i]);
                }

            }
        }
        catch(Throwable th){
   }

      ImageLoader.load(this.game.getImageLoader() != null
                      ? "monetary/extra_hints_orange_bkg.png"
                      : "monetary/extra_hints_orange_bkg.png");

      arrowIcon = ImageLoader.load(this.game.getImageLoader() != null
                      ? "monetary/arrow_blue.png"
                      : "monetary/arrow_blue.png");

      ImageLoader.load(this.game.getImageLoader() != null
                      ? "monetary/arrow_orange.png"
                      : "monetary/arrow_orange.png");

      ImageLoader.load(this.game.getImageLoader() != null
                      ? "monetary/big_energy.png"
                      : "monetary/big_energy.png");

      bigLampIcon = ImageLoader.load(this.game.getImageLoader() != null
                      ? "monetary/big_lamp.png"
                      : "monetary/big_lamp.png");

      numberBackground = ImageLoader.load(this.game.getImageLoader() != null
                      ? "monetary/bkg_for_number.png"
                      : "monetary/bkg_for_number.png");

      buyButton = ImageLoader.load(this.game.getImageLoader() != null
                      ? "monetary/button_blue.png"
                      : "monetary/button_blue.png");

      greenButton = ImageLoader.load(this.game.getImageLoader() != null
                    ? "monetary/button_green.png"
                    : "monetary/button_green.png");

      buyButtonArea = new Rect(159 * game.scaleX,
                                  game.screenHeight -40 -35,
                                  100f,
                                  45f);

      ImageLoader.load(this.game.getImageLoader() != null
                      ? "monetary/line_crossed.png"
                      : "monetary/line_crossed.png");

      middleBorder = ImageLoader.load(this.game.getImageLoader() != null
                      ? "monetary/middle_border.png"
                      : "monetary/middle_border.png");

      priceBlueIcon = ImageLoader.load(this.game.getImageLoader() != null
                      ? "monetary/price_button_blue.png"
                      : "monetary/price_button_blue.png");

      priceGreenIcon = ImageLoader.load(this.game.getImageLoader() != null
                      ? "monetary/price_button_green.png"
                      : "monetary/price_button_green.png");

      priceSelectIcon = ImageLoader.load(this.game.getImageLoader() != null
                      ? "monetary/price_button_select.png"
                      : "monetary/price_button_select.png");

           ImageLoader.load(this.game.getImageLoader() != null
                      ? "monetary/small_energy.png"
                      : "monetary/small_energy.png");

           ImageLoader.load(this.game.getImageLoader() != null
                      ? "monetary/small_lamp.png"
                      : "monetary/small_lamp.png");

    // With three or more listings the third one (index 2) starts selected. With fewer, nothing is
    // selected and paint leaves out the detail panel.
    if(game.listings.size() > 2){
        selectedIndex = 2;
    }


     assetsLoaded = true;
	}
		 scrollOffset = (game.listings.size()- 100) * rowHeight;
		 //clamp scroll offset
             scrollOffset = Game.clamp( scrollOffset, 0, scrollOffset);
	// Selecting again on every show restarts the ease animation.
	if(selectedIndex >= 0){
	  selectRow(selectedIndex);
	}


  }

  public final void onUpdate() {
    super.onUpdate();
    moving = false;
    if (Math.abs(0f) > 2) {
      scrollOffset += 0;
      moving = true;
    }
    // maxOffset bounds how far the list may scroll down, plus 50 pixels of overscroll. Example: 10
    // listings give length 400, and clamp(400-120, 0, 360) + 50 = 330.
    float listLength = game.listings.size() * rowHeight;
    float maxOffset = Game.clamp(listLength - listHeight, 0, listLength - rowHeight) + 50;
    // bounce back at the list edges
    if (scrollOffset < -50) {
      scrollOffset += 1 + -scrollOffset / 10.0f;
      scrollOffset = Game.clamp(scrollOffset, scrollOffset, 0);
      bounce = 0;
    } else if (scrollOffset > 0 && scrollOffset > maxOffset) {
      scrollOffset -= 1 + (scrollOffset - maxOffset) / 10.0f;
      scrollOffset = Game.clamp(scrollOffset, maxOffset, scrollOffset);
      bounce = 0;
    }
    if (fadeAmount < 1) {
      fadeAmount += 0.05f;
    }
    // ease towards the selected row
    if (animTime < 1 && scrollOffset != targetOffset) {
      float step = (float) Math.sin(animTime) * scrollSpeed;
      scrollSpeed -= step;
      scrollOffset += step;
    }
    // animTime stops at 1, which ends the ease even if targetOffset has not been reached.
    animTime += 0.02f;
    animTime = Game.clamp(animTime, 0, 1);
    Game.noOp();
  }

  public final void paint(Graphics g) {
  	// Twice the main font's height. It spaces the captions below their reference points.
  	float doubleLineHeight = 2*game.fontMain.measureHeight("A");

	// During a purchase only the loading text is drawn.
	if (game.buying) {
		// display loading screen when buying
		String loadingText = Game.getString(339);
                // dotTicker is static and advances once per paint. (dotTicker/10)%3 appends 1 to 3
                // dots, changing every 10 frames. Example: 25 gives 2, so the loop runs for 0..2
                // and appends three dots.
                dotTicker++;
		for (int i = 0; i <= ((dotTicker / 10) % 3); i++) {
			loadingText += '.';
		}
		float textWidth = game.fontMain.measureWidth(loadingText);
                game.fontMain.setRgb(255,255,255);
		game.fontMain.addText(loadingText);
		game.fontMain.draw(g,
				loadingText,
				(game.screenWidth / 2) - (textWidth / 2),
				(game.screenHeight / 2) - 20);
	} else {

		// Fixed at 1, so the list and text draw fully opaque.
		float alphaScale = 1f;
		game.fontMain.setRgbAlpha(255,255,255,(int)(255 * alphaScale));

		//draw all rows
		drawRows( g, alphaScale);

            //draw middle frame
		middleBorder.draw(g,  game.scaleX*120, 34 );

		//draw number background
        float left = 161* game.scaleX;
              numberBackground.draw(g, left,60);
					Picture icon = bigLampIcon;
                       icon.draw(g, left+10, 100);
              // The detail panel, buy button, title and price are drawn only when a row is
              // selected. Without a selection only the list and frames appear.
              if(selectedIndex >=0){
                Listing item = (Listing)game.listings.elementAt(selectedIndex);
                float itemY = game.screenHeight- 40-30;

      // draw buy button
                if(item.premium){
				   // Premium listings get the blue button and others the green one, both at the
				   // same position.
				   buyButton.draw(g, left, itemY);
                }else{
				   greenButton.draw(g, left, itemY);
                }

				String purchaseCaption = Game.getString(340);
				float captionWidth = game.fontMain
						.measureWidth(purchaseCaption);
                // Centres the caption over numberBackground: x = left + (background width -
                // caption width)/2.
                float hozCenter = left +  ((numberBackground.getWidth() -captionWidth)/2);
            	   game.fontMain.addText(purchaseCaption);
                game.fontMain.draw(g, purchaseCaption,(int) hozCenter, itemY+doubleLineHeight);

                game.fontMain.addText(item.description,110,true);
                int heightNeeded = game.fontMain.heightOf(item.description);


                //roughly centered here
                int rectLeft = game.screenWidth/2 -10;
                                                // Centres the description vertically in a 110-pixel
                                                // band that starts at 210*scaleY plus the double
                                                // line height. Example: text 50 pixels tall is
                                                // pushed down by (110-50)/2 = 30.
                                                int rectTop =(int)( 210*game.scaleY  + doubleLineHeight + (110-heightNeeded)/2);
      // draw item description
                game.fontMain.setRgbAlpha(0,70,92,255);

                game.fontMain.draw(g,item.description,rectLeft,rectTop);

                String buyArrowCaption = Game.getString(341);

                captionWidth = game.fontMain.measureWidth(buyArrowCaption);
                hozCenter = left + ((numberBackground.getWidth()
                                     - captionWidth) / 2);
                game.fontMain.addText(buyArrowCaption);
                game.fontMain.draw(g, buyArrowCaption,(int) hozCenter, doubleLineHeight + 26);

                arrowIcon.draw(g, 295* game.scaleX, 273* game.scaleY);




      // draw title
				game.fontMain.setRgbAlpha( 255, 255, 255, 255);
				   String title = Game.getString(342);
				captionWidth = game.fontMain.measureWidth(title);
				int xOfTitle = (int)(game.screenWidth - captionWidth) / 2;
				game.fontMain.addText(title);
                game.fontMain.setRgbAlpha(255,255,255,255);
                Game.noOp2();
				game.fontMain.draw( g, title, xOfTitle, 14);

         // draw price
                float widthOfPrice = game.fontSmall.measureWidth(""+item.price);

                // The price is centred over numberBackground. Vertically it sits at the middle of
                // the big lamp icon, which is drawn at y 100, plus half a main-font line.
                float priceX = left + ((numberBackground.getWidth() - widthOfPrice)/ 2);
                game.fontSmall.addText(""+item.price);
                game.fontSmall.draw(g,""+item.price,(int)priceX,100 + bigLampIcon.height/2.0f+game.fontMain.measureHeight("A")/2.0f);

              }

    }
  }

    /**
     * Draws listing rows from getListTop, one rowHeight apart, and skips rows more than one row
     * beyond the window. listRight holds the visible list height (3*40 = 120), so listBottom is
     * the top of the last visible row. Because yOffset starts at listTop, a listTop of 100 draws
     * rows 0 to 3 (y 100 to 220).
     */
    private void drawRows(Graphics g,float alphaScale){
        float listRight = visibleRows * rowHeight;
        float listTop = getListTop();
        float listBottom = listTop + ( listRight - rowHeight);
        int rows = game.listings.size();
        for (int i = 0; i < rows; i++) {
                float yOffset = listTop + ( i * rowHeight);
                if (yOffset < (listTop - rowHeight)
                    || yOffset > listBottom + rowHeight) {
                        continue;
                }
                Listing item = (Listing) game.listings
                        .elementAt(i);
                //if row is selected, draw the selection highlight
                if(i == selectedIndex){
                   float x = 0;

                 priceSelectIcon.draw(g, x, yOffset);
                }

                float x = 0;
                if(item.premium){
                	priceBlueIcon.draw(g, x, yOffset);
                	String title = item.label;
                	float captionWidth = game.fontMain.measureWidth(
							title);
                	float xOfTitle = x
						+ ((priceBlueIcon.getWidth() - captionWidth) / 2);
                	game.fontMain.addText(item.label);
                	game.fontMain.draw(g,
									item.label,
									(int) xOfTitle,
									yOffset+ (game.fontMain.measureHeight("A")*2));

                }else{
                	priceGreenIcon.draw(g, x, yOffset);
                	String title = item.label;
                	float captionWidth = game.fontSmall.measureWidth(
							title);
                	// Both row kinds centre their title using the blue icon's width.
                	float xOfTitle = x
						+ ((priceBlueIcon.getWidth() - captionWidth) / 2);
                	game.fontSmall.addText(item.label);
                	game.fontSmall.draw(g,
									item.label,
									(int) xOfTitle,
									yOffset+ (game.fontSmall.measureHeight("A")*2));
                }


        }
    }


  public final boolean onPointerPressed(int x, int y) {
		return false;
	}

  public final boolean onPointerReleased(int x, int y) {

		return false;
	}

  public final boolean onPointerDragged(int x, int y) {

		return false;
	}

  public final boolean onTap(int x, int y) {
                // While a purchase is in progress every tap is consumed and ignored.
                if(game.buying){
                        return true;
                }
                Rect rect = buyButtonArea;
                // A blocking menu screen takes the tap first and is paused; the shop does not
                // react.
                if(game.menuScreen.isBlocking()){
                  game.menuScreen.onPause();
                  return true;
                }
                // Buys only when a row is selected and the tap lies in buyButtonArea. Setting
                // game.buying switches paint to the loading text.
                if (selectedIndex >= 0 && rect.contains(x, y)) {
                	//Buy credits
                	int selected = selectedIndex;
                        game.buying = true;
              		game.openItem(selected);
              		Listing item = (Listing)game.listings.elementAt(selected);
                    Game.logMessage("BuyCreditsBtn: "+item.id);

                	return true;
                }

                // Any other tap selects a row by y alone, passing 0 for x, and every tap path
                // returns true.
                handleRowTap( 0, y);

                return true;
        }
  private void handleRowTap( float xT, float yT) {

		//check if a row should be selected
		float ofs = getListTop();
		float listTop = ofs;
		// Only rows whose tops lie between listTop and the last visible row's top can be tapped. A
		// row spans (rowTop, rowTop+rowStep) with both edges excluded, so a tap exactly on a
		// boundary selects nothing. Example: listTop 100 gives rows at 100, 140 and 180, and y 150
		// selects row 1.
		float lastRowTop = ofs + ((visibleRows - 1) * rowStep);
		//loop through all rows to see if pressed on row
		int rows = game.listings.size();
		for (int i = 0; i < rows; i++) {
			float rowTop = ofs + (i * rowStep);

			//check for visibility
			if (rowTop < listTop || rowTop > lastRowTop) {
				continue;
			}
			//check if touched row
			if (yT > rowTop && yT < rowTop
				+ rowStep) {
				// Sound 0 plays through game.engine only when a row is hit.
				game.engine.play(0);
				selectRow( i);
				// Rows do not overlap, so the first hit ends the search.
				break;
			}
		}
	}

	private void selectRow(int selected) {
		selectedIndex = selected;

		animTime = 0;
		//start scroll animation
		//use same logic than at positioning at drawing
		float listTop = getListTop();
		float lastRowTop = 0;
		// The loop leaves lastRowTop at the top of the last listing, so targetOffset becomes
		// listTop + (size-1)*rowHeight whichever row was chosen. With no listings it stays 0.
		for (int i = 0; i < game.listings.size(); i++) {
			float rowTop = listTop + (i * rowHeight);
			lastRowTop = rowTop;
		}
		targetOffset = lastRowTop;
		//calculate distance to scroll
		scrollSpeed = targetOffset - scrollOffset;

		return;
	}

/**
 * Static frame counter for the loading dots. It starts at 1, and no shown code resets it.
 */
private static int dotTicker = 1;


public final String getTitle()
    {
               return " ";
    }

    public final int getScreenId()
    {
        return 40;
    }

    public final boolean isFullScreen()
    {
        return true;
    }




    /**
     * Centres the list in the space between a 48-pixel top margin and a 72-pixel bottom area.
     * Example: screenHeight 320 gives free height 200, spare 200-120 = 80, and listTop 40 + 48 =
     * 88.
     */
    private int getListTop() {
		int topMargin = 48;
		int freeHeight = game.screenHeight - 72 - topMargin;
		int spare = freeHeight - (listHeight);
		int listTop = spare / 2;
		listTop += 48;
		return listTop;
	}
}
