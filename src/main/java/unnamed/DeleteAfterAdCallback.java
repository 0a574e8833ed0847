package unnamed;

import com.drarerix.snapcat.filters.snapchat.camera.activities.Activity_PreviewActivity;

// Once the interstitial closes, asks to delete the photo on screen.
public class DeleteAfterAdCallback implements AdCloseListener {
    public final Activity_PreviewActivity activity;

    public DeleteAfterAdCallback(Activity_PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.confirmDelete(activity.viewPager.getCurrentItem());
    }
}
