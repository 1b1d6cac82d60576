/*
 * Shows a modal, full-screen text page: paint draws one wrapped string from Game.getString(347),
 * and any tap or select key leaves by switching the game to screen 1. It adds no groups or items
 * and does nothing when shown.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class InfoScreen extends Scene
{
    private Game game;

    public InfoScreen(Game game)
    {
        this.game = game;
    }

    public final String getTitle()
    {
        return Game.getString(346);
    }

    public final void onShow(int screenId)
    {
    }

    public final int getScreenId()
    {
        return 22;
    }

    public final boolean isFullScreen()
    {
        return true;
    }

    public final boolean isModal()
    {
        return true;
    }

    public final void collectGroups(Vector vector)
    {
    }

    public final void collectItems(Vector vector)
    {
    }

    public final void paint(Graphics gfx)
    {
        // fontBold is shared through game, so its colour is set only for this text and reset to
        // opaque white afterwards for other code drawing with it.
        game.fontBold.setRgbAlpha(48, 38, 25, 255);
        
        String s = Game.getString(347);
        
        int width[] = new int[1];
        int offsetX[] = new int[1];
        
        // Text wraps inside a box inset 10 pixels from each side, starting at y 85. A
        // 240-pixel-wide screen gives a box 220 wide.
        TextLayout.drawWrappedText(gfx, game.fontBold, new Rect(10, 85,
                                          game.screenWidth - 20, 240), s,
                                          13, 0, width, s.length(), offsetX,
                                          null);
        
        width[0] = 0;
        offsetX[0] = 0;
        
        game.fontBold.setRgbAlpha(255, 255, 255, 255);
    }

    public final boolean onTap(int x, int y)
    {
        game.setScreen(1);
        return true;
    }

    public final boolean handleKey(int key)
    {
        boolean handled = false;
        
        if (isSelectKey(key))
        {
            handled = true;
            // onTap ignores its coordinates, so (0, 0) triggers the same screen change.
            onTap(0, 0);
        }

        return handled;
    }
}
