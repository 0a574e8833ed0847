// Stand-in for the app's banner ad wrapper: no ad comes, so it puts an empty, flat banner view
// in the container.
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AdManager {
    public final Activity activity;
    public AdView adView;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void loadBanner(LinearLayout container) {
        adView = new AdView(activity);
        container.addView(adView, LinearLayout.LayoutParams.MATCH_PARENT, 0);
    }

    public static class AdView extends View {
        public AdView(Activity activity) {
            super(activity);
        }

        public void destroy() {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }
}
