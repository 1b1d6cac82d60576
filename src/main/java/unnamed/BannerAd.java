/*
 * Singleton that keeps the most recent banner ad image and caption. requestNextBanner queues a
 * BannerLoader on the TaskQueue with this object as its callback, and onLoaded stores the result.
 * The static loading flag stops a second request while one is still in flight.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class BannerAd implements ResponseCallback {
    private Image image;
    private String text;
    private static boolean loading;
    private long lastRequestTime;
    private static BannerAd instance = new BannerAd();

    public final Image getImage() {
        return this.image;
    }

    public final String getText() {
        return this.text;
    }

    public static BannerAd getInstance() {
        return instance;
    }

    private BannerAd() {
        loading = false;
        this.lastRequestTime = System.currentTimeMillis();
    }

    public final void requestNextBanner() {
        // Math.abs makes a clock that jumps backwards still count as elapsed time. A request stuck
        // in loading for more than 60000 ms, one minute, may be sent again.
        long elapsed = Math.abs(System.currentTimeMillis() - this.lastRequestTime);
        if(!loading || elapsed > 60000L) {
        	System.out.println("requestNextBanner");
            loading = true;
            this.lastRequestTime = System.currentTimeMillis();
            TaskQueue.getInstance().enqueue(new BannerLoader(this), true);
        }

    }

    public final void onLoaded(Object response) {
        Image img = null;
        String txt = null;
        // Cleared before the response is checked, so a failed or malformed load still allows the
        // next request.
        loading = false;
        if(response instanceof Vector) {
        	Vector vec = (Vector)response;

            try {
                img = (Image)vec.elementAt(0);
                txt = (String)vec.elementAt(1);
            } catch (Exception e) {
            }
        }

        // Either element being null, including a cast failure swallowed above, keeps the previous
        // banner unchanged.
        if(img != null && txt != null) {
          System.out.println("Ad Image OK: "+txt);
            this.image = img;
            this.text = txt;
        } else {
            System.out.println("Ad Image Wrong");
        }

    }
}
