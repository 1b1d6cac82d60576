/*
 * Shows the credits screen. On its first show it loads a logo and a star Button into the shared
 * game.creditsState, and a loaded flag there keeps this setup and its vertical offset from running
 * again. Each frame it draws the title, version and developer lines centred in bold type above
 * those buttons. onUpdate forwards to each stored Button, and a 'd' or '/' key opens a web page
 * through Game.openUrl.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import mcf.Application;

public final class CreditsScene extends Scene {

  private Game game;

  public CreditsScene(Game game) {
    this.game = game;
  }

    public final void onShow(int unused) {
       CreditsState cr = game.creditsState;
       if(!cr.loaded){
            cr.logo.setImage("credits/log_bkg.png");
            cr.stars.setImages("","credits/stars_01.png",
                    "credits/stars_02.png","credits/stars_03.png");

              // Centres a layout 320 pixels tall on the screen. On a 400-pixel screen the offset
              // is (400-320)/2 = 40, added to both buttons' y; on a shorter screen it is negative.
              int offset = (Game.getInstance().screenHeight-320)/2;
              cr.logo.y+= offset;
              cr.stars.y+= offset;

              cr.items.addElement(cr.logo);
              cr.items.addElement(cr.stars);

            cr.loaded = true;
       }
    }

    public final void paint(Graphics g) {
	String line = Application.title;
	game.fontBold.setRgbAlpha(48,38,25,255);
	// y moves down one line height before each line is drawn, so the title sits at 16 plus one
	// line height and each later line sits one line height lower.
	float y = 16;
	float center = game.screenWidth/2;
	float width = game.fontBold.measureWidth(line);
	float lineHeight = game.fontBold.measureHeight(line);
	y+=lineHeight;
	game.fontBold.drawText(g, line, center-(width/2), y);
	y+= lineHeight;
	line = Game.getString(322) + Application.version;
	width = game.fontBold.measureWidth(line);
	game.fontBold.drawText(g, line, center-(width/2), y);


	y+=lineHeight;
	line = Game.getString(321) +Application.developer;
	width = game.fontBold.measureWidth(line);
	game.fontBold.drawText(g, line, center-(width/2), y);
	for(int i=0; i < game.creditsState.items.size();i++){
	    ((Button)game.creditsState.items.elementAt(i)).paint(g);
	}

        line= "(D) www.studio.example ";
        game.fontBold.setRgb(0,0,0);

        game.fontBold.drawText(g, line, 20, 180);
    }

  public final void onUpdate() {
	for(int i=0; i < game.creditsState.items.size();i++){
	    ((Button)game.creditsState.items.elementAt(i)).update();
	}
  }

  public final boolean onTap(int x, int y) {
		return false;
  }

  public final String getTitle(){
    return Game.getString(318);
  }
  public final int getScreenId(){
    return 24;
  }
  public final boolean isFullScreen(){
    return true;
  }
  public final boolean handleKey(int key){
    boolean handled = false;
    if (key == 'd' || key == '/') {
      Game.openUrl("http://www.studio.example");
      handled = true;
    }
    return handled;
  }
  
}
