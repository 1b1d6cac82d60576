/*
 * Toolbar button that shows a ready picture when the toolbar's hint timer is zero, and otherwise a
 * countdown in minutes and seconds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TimerWidget extends ToolbarButton {
    private Picture readyImage;

    TimerWidget(int x, int y) {
        super(x, y);
    }

    final void load(String imagePath, String readyImagePath) {
        super.loadImage(imagePath);
        Game.getInstance().getImageLoader();
        this.readyImage = ImageLoader.load(readyImagePath);
    }

    final void draw(Graphics g) {
        super.draw(g);
        if (Game.getInstance().toolbar.hintTimer == 0) {
            this.readyImage.draw(g, this.x, this.y);
        } else {
            // hintTimer is divided by 20 to get seconds. For example, 1300 gives 65 seconds, drawn
            // as "1:05", with a zero padded in when seconds are under 10.
            int seconds = Game.getInstance().toolbar.hintTimer / 20;
            int minutes = seconds / 60;
            seconds %= 60;
            String time = seconds >= 10 ? new StringBuffer().append(minutes).append(":").append(seconds).toString() : new StringBuffer().append(minutes).append(":0").append(seconds).toString();
            float textWidth = Game.getInstance().fontHeader.measureWidth(time);
            // The colour is set on the shared header font. The text is then centred on the button,
            // shifted 2 pixels right, with its baseline 6 pixels above the bottom edge.
            Game.getInstance().fontHeader.color = 16711680;
            Game.getInstance().fontHeader.drawText(g, time, this.x + this.width / 2.0F - textWidth / 2.0F + 2.0F, this.y + this.height - 6.0F);
        }
    }
}
