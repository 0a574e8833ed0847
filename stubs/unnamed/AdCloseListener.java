// Stand-in part of the ad SDK: told when an interstitial ad closes.
package unnamed;

public interface AdCloseListener {
    void onAdClosed();
}
