/*
 * Shows a full-screen store page made of a background and three image buttons. onShow loads any
 * image still null and builds each button's tap area from its image size; paint and onTap both
 * read those areas, so onShow must run before either. Unlock and restore are drawn and answered
 * only when Game.checkLicense() passes, while get opens Application.fullVersionUrl.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import mcf.Application;

public final class StoreScreen extends Scene
{
    private Game game;

    private Picture unlockImage;
    private Picture getImage;
    private Picture restoreImage;
    private Picture background;

    private Rect unlockArea;
    private Rect getArea;
    private Rect restoreArea;

    public StoreScreen(Game game)
    {
        this.game = game;
    }

    public final boolean isFullScreen()
    {
        return true;
    }

    public final String getTitle()
    {
        return " ";
    }

    public final int getScreenId()
    {
        return 11;
    }

    public final void collectGroups(Vector vector)
    {
    }

    public final void collectItems(Vector vector)
    {
    }

    public final void paint(Graphics gfx)
    {
        // Each image is null-checked, so paint skips any image not yet loaded.
        if (background != null)
        {
            background.draw(gfx, 0f, 0f);
        }

        if (unlockImage != null && Game.checkLicense())
        {
            unlockImage.draw(gfx, unlockArea.x, unlockArea.y);
        }

        if (getImage != null)
        {
            getImage.draw(gfx, getArea.x, getArea.y);
        }

        if (restoreImage != null && Game.checkLicense())
        {
            restoreImage.draw(gfx, restoreArea.x, restoreArea.y);
        }
    }

    public final void onShow(int screenId)
    {
        if (background == null)
        {
            game.getImageLoader();
            background = ImageLoader.load("interface/bkg_full.png");
        }

        if (unlockImage == null)
        {
            game.getImageLoader();
            unlockImage = ImageLoader.load("interface/unlock_full.png");
        }

        if (getImage == null)
        {
            game.getImageLoader();
            getImage = ImageLoader.load("interface/get_full.png");
        }

        if (restoreImage == null)
        {
            game.getImageLoader();
            restoreImage = ImageLoader.load("interface/restore_full.png");
        }

        // Screens taller than 320 pixels push the buttons 50 pixels down. With height 480, unlock
        // and get start at y 188 and restore at 322.
        int yOffset = game.screenHeight > 320 ? 50 : 0;

        // Each area takes its size from its loaded image, so every load above must have produced a
        // non-null picture.
        unlockArea = new Rect(7f, yOffset + 138, unlockImage.width,
                              unlockImage.height);
        getArea = new Rect(140f, yOffset + 138, getImage.width, getImage.height);
        restoreArea = new Rect(152f, yOffset + 272, restoreImage.width,
                               restoreImage.height);
    }

    public final boolean onTap(int x, int y)
    {
        // Areas are tested in order unlock, get, restore. A tap outside all three, or on unlock or
        // restore without a passing license check, goes to Scene.onTap.
        if (unlockArea.contains(x, y) && Game.checkLicense())
        {
            // unlockRequested is set before purchaseItem is called.
            game.unlockRequested = true;
            game.purchaseItem("906207");
            return true;
        }
        else
        {
            if (getArea.contains(x, y))
            {
                Game.openUrl(Application.fullVersionUrl);
                return true;
            }
            else if (restoreArea.contains(x, y) && Game.checkLicense())
            {
                game.purchaseAction();
                return true;
            }
            else
            {
                return super.onTap(x, y);
            }
        }
    }
}
