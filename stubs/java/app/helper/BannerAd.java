// Stand-in for the app's banner ad helper (the ad SDK, absent here): no banner is loaded or
// shown, so pause, resume and destroy have nothing to act on.
package app.helper;

import android.app.Activity;

public class BannerAd {

    public BannerAd(Activity activity) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
