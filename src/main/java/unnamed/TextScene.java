/*
 * Shows one localized text (string 366), loaded in onShow, wrapped in black bold type inside
 * Rect(10, 85, screenWidth-20, 240). Until onShow runs, text is null and paint draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextScene extends Scene {

  private Game game;
  private String text;

  public TextScene(Game game) {
    this.game = game;
  }

  public final void paint(Graphics g) {
    game.fontBold.setRgbAlpha(0,0,0,255);
    //draw info text
    int[] outputWidth ={0};
    int[] offsetX = { 0 };
    
        if (text != null) {
        TextLayout.drawWrappedText(g,game.fontBold,
           new Rect(10,85,game.screenWidth-20,240),text,13,0,
           outputWidth,text.length(),offsetX,null);
        }

  }

  public final void onShow(int unused) {
          text = Game.getString(366);

  }

  public final String getTitle(){
    return Game.getString(365);
  }
  public int getScreenId(){
    return 8;
  }
  public final boolean isFullScreen(){
    return true;
  }
}
