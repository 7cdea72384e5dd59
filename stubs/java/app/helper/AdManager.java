// Stand-in for the app's ads-and-billing helper (in-app billing and the ad SDK, absent here):
// there is no store, so launch() starts no purchase and nothing is ever bought. The app counts as
// paid only when CoreActivity.onActivityResult gets a purchase, which this never sends.
package app.helper;

import android.app.Activity;

public class AdManager {

    public AdManager(Activity activity) {
    }

    /** Would start the purchase flow; without a store the answer stays unpaid. */
    public void launch() {
    }

    public void destroy() {
    }
}
