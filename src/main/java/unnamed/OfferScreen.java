/*
 * Shows the hint-recharge offer. It draws the coin count, localized title, subtitle and footer,
 * the remaining hint cooldown as minutes and seconds, a recharge button, and a second button that
 * appears only when Game.checkLicense() passes. The constructor places the buttons and loads their
 * images, and paint repeats the load only while imagesLoaded is still false. A recharge tap while
 * the cooldown runs and a coin is held spends one coin, zeroes toolbar.hintTimer and calls
 * engine.play(10). The select key is routed through onTap.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class OfferScreen extends Scene
{
    private Game game;

    private Button moreExtraButton;
    private Button glowLamp;
    private Button clockIcon;
    private Button hintPanel;
    private Button rechargeButton;
    private Button rechargeIcon;

    /**
     * Subtracted from most y positions, shifting buttons and text 40 pixels up. moreExtraButton
     * ends up 15 + 40 + 40 = 95 pixels above the bottom edge.
     */
    private int yOffset = 40;

    /**
     * True once the images are loaded, so loadImages runs its body at most
     * once.
     */
    private boolean imagesLoaded = false;

    public OfferScreen(Game game)
    {
        this.game = game;

        // Example: on a 320-pixel-high screen this button's y is 320 - 95 = 225.
        moreExtraButton = new Button(15f, game.screenHeight - 40 - 15 - yOffset);

        hintPanel = new Button(95.25f, 36f);
        glowLamp = new Button(72.75f, 203 - yOffset);
        clockIcon = new Button(90.5f, 167 - yOffset);

        rechargeButton = new Button(70.5f, 200 - yOffset);
        rechargeIcon = new Button(19.5f, 176 - yOffset);

        loadImages();
    }

    public final boolean isFullScreen()
    {
        return true;
    }

    private void loadImages()
    {
        if (!imagesLoaded)
        {
            moreExtraButton.loadImage("interface/offers/moreextra_button.png");

            clockIcon.loadImage("interface/offers/clock.png");

            hintPanel.loadImage("interface/offers/under_hints.png");

            rechargeIcon.loadImage("interface/offers/recharge.png");
            rechargeButton.loadImage("interface/offers/recharge_button.png");
            glowLamp.loadImage("interface/offers/glow_lamp.png");

            imagesLoaded = true;
        }
    }

    public final void onUpdate()
    {
        Game.noOp();
    }

    public final void paint(Graphics gfx)
    {
        if (!imagesLoaded)
        {
            loadImages();
        }

        // This button is drawn, and answers taps in onTap, only when the license check passes.
        if (Game.checkLicense())
        {
            moreExtraButton.paint(gfx);
        }

        clockIcon.paint(gfx);
        hintPanel.paint(gfx);

        rechargeIcon.paint(gfx);
        rechargeButton.paint(gfx);

        hintPanel.paint(gfx);

        // The lamp shows under the same condition a recharge tap needs: cooldown running and at
        // least one coin.
        if ((game.toolbar.hintTimer > 0) && (game.gameStats.coins > 0))
        {
            glowLamp.paint(gfx);
        }

        // The coin count is centred horizontally at y 52.
        String countText = "";
        countText = new StringBuffer().append(countText).append(game.gameStats.coins).toString();

        float countWidth = game.fontMain.measureWidth(countText);
        game.fontMain.setRgbAlpha(255, 255, 255, 255);
        game.fontMain.drawText(gfx, countText, (int) ((game.screenWidth - countWidth) / 2f), 52f);
        // Each setRgbAlpha colours the text drawn after it, so the order of colour and draw calls
        // fixes each line's colour. The last call leaves fontMain opaque white for other users of
        // the shared font.
        game.fontMain.setRgbAlpha(48, 38, 25, 255);

        String title = Game.getString(350);
        game.fontMain.addText(title, true);

        float titleWidth = game.fontMain.widthOf(title);
        game.fontMain.draw(gfx, title, (game.screenWidth - titleWidth) / 2f, 36f);
        game.fontMain.setRgbAlpha(142, 142, 142, 255);

        String subtitle = Game.getString(351);
        game.fontMain.addText(subtitle, true);

        float subtitleWidth = game.fontMain.widthOf(subtitle);
        game.fontMain.draw(gfx, subtitle, (game.screenWidth - subtitleWidth) / 2f, 145 - yOffset);
        game.fontMain.setRgbAlpha(100, 0, 0, 255);

        // The cooldown counts 20 ticks per second
        int totalSeconds = game.toolbar.hintTimer / 20;
        // Example: hintTimer 2500 gives 125 seconds, so minutes 2 and seconds 5.
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        String timeText;

        // Seconds below ten get a leading zero, so 125 seconds shows as 2:05 rather than 2:5.
        if (seconds >= 10)
        {
            timeText = new StringBuffer().append(minutes).append(":").append(seconds).toString();
        }
        else
        {
            timeText = new StringBuffer().append(minutes).append(":0").append(seconds).toString();
        }

        float timeWidth = game.fontMain.measureWidth(timeText);
        game.fontMain.drawText(gfx, timeText, (game.screenWidth - timeWidth) / 2f, 194 - yOffset);
        game.fontMain.setRgbAlpha(0, 0, 0, 255);

        String footer = Game.getString(349);
        game.fontMain.addText(footer, true);

        float footerWidth = game.fontMain.widthOf(footer);
        game.fontMain.draw(gfx, footer, (game.screenWidth - footerWidth) / 2f, 280 - yOffset);
        game.fontMain.setRgbAlpha(255, 255, 255, 255);
    }

    public final boolean onTap(int x, int y)
    {
        // The license check comes first, so without a passing check a tap on that button's area
        // falls through to the recharge test.
        if (Game.checkLicense() && moreExtraButton.contains(x, y))
        {
            game.setScreen(40);
            game.lastScreen = 30;
        }
        else if (rechargeButton.contains(x, y))
        {
            // Repeats the lamp's condition, so a tap with no coins or an expired cooldown changes
            // nothing yet still returns true.
            if ((game.toolbar.hintTimer > 0) && (game.gameStats.coins > 0))
            {
                game.toolbar.addCoins(-1);
                game.toolbar.hintTimer = 0;
                game.engine.play(10);
            }
        }

        return true;
    }

    public final boolean handleKey(int key)
    {
        boolean handled = false;

        if (isSelectKey(key))
        {
            handled = true;
            // Presses a point one pixel right of and below the recharge button's x and y. The
            // select key therefore passes through onTap's checks with that point.
            onTap(1 + (int)rechargeButton.x, 1 + (int)rechargeButton.y);
        }

        return handled;
    }
}
