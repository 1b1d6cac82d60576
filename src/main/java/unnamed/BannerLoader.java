/*
 * Queued task that fetches the ad placement through SplashCanvas.request and passes the resulting
 * Vector, which may be null, to the callback given at construction.
 */
package unnamed;

import java.util.Vector;

import mcf.Application;

public final class BannerLoader implements Callback {
    private ResponseCallback callback;

    public BannerLoader(ResponseCallback callback) {
        this.callback = callback;
    }

    public final void run() {
        if (this.callback != null) {
            Vector request = SplashCanvas.request(Application.midlet,
            		"YOUR_AD_PLACEMENT_ID");
      System.out.println("Vector ad: "+request);

            if (this.callback != null) {
                this.callback.onLoaded(request);
            }
        }

    }
}
