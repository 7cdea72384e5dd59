// Stand-in for the app's full-screen ad helper (the ad SDK, absent here): no ad is ever loaded,
// so show() shows nothing and state stays not showing until someone sets it.
package app.helper;

import android.app.Activity;

public class InterstitialAd {

    /** Whether an ad is on screen. */
    public static class State {
        public boolean showing;

        public boolean isShowing() {
            return showing;
        }
    }

    public final State state = new State();

    public InterstitialAd(Activity activity) {
    }

    /** No ad network here, so there is no ad to show. */
    public void show() {
    }

    public void onAdClosed() {
        state.showing = false;
    }
}
