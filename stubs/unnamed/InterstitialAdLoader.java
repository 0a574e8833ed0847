// Stand-in for the ad SDK's interstitial: no ad is fetched, so it never counts as loaded.
package unnamed;

import android.content.Context;

public class InterstitialAdLoader {
    public String adUnitId;
    public AdCloseListener adListener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdCloseListener adListener) {
        this.adListener = adListener;
    }
}
