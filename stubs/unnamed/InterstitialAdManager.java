// Stand-in for the app's interstitial ad wrapper: counts as loaded once made, and showing it
// "closes" at once, so what follows the ad always runs.
package unnamed;

import android.app.Activity;

public class InterstitialAdManager {
    public InterstitialAdManager(Activity activity, boolean loadNow) {
    }

    public boolean isAdLoaded() {
        return true;
    }

    public void showAd(AdCloseListener listener) {
        listener.onAdClosed();
    }
}
