/*
 * Builds the quote labels from the localized string table and draws a label's text centred across
 * the screen in the tiny font.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextRenderer
{

    public TextRenderer(Game game)
    {
        quotes = new Vector();
        this.game = game;
        loadLines();
    }

    //Each line takes three consecutive strings
    private void loadLines()
    {
    	// index takes the values 387, 390, … 2829, which gives 815 labels. Each label is built
    	// from strings index+1, index and index+2, in that argument order.
    	for(int index = 387; index <= 2829; index += 3)
            quotes.addElement(new Label(Game.getString(index + 1), Game.getString(index), Game.getString(index + 2)));

    }

    //Draws the label's text centred horizontally on the screen around y
    public void drawLine(Graphics graphics, Label label, float y)
    {
        game.fontTiny.setRgbAlpha(255, 255, 255, 255);
        // For empty text the colour is still reset to white, but nothing is drawn. Example: with
        // screenWidth 240 and text 100 wide, x is 120 − 50 = 70.
        if(label.text.length() == 0)
            return;
        String text = label.text;
        game.fontTiny.addText(text, true);
        int textHeight = game.fontTiny.heightOf(text);
        int textWidth = game.fontTiny.widthOf(text);
        game.fontTiny.draw(graphics, text, game.screenWidth / 2 - textWidth / 2, y - (textHeight / 2));

    }

    public Vector quotes;
    public Game game;
}
