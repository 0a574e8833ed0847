/*
 * The page is read when the ad closes, not when the callback is built, so the photo shared is
 * whichever one the pager shows at that moment.
 */
package unnamed;

import com.drarerix.snapcat.filters.snapchat.camera.activities.Activity_PreviewActivity;

// Once the interstitial closes, shares the photo on screen.
public class ShareAfterAdCallback implements AdCloseListener {
    public final Activity_PreviewActivity activity;

    public ShareAfterAdCallback(Activity_PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.sharePhoto(activity.viewPager.getCurrentItem());
    }
}
