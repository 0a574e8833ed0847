// Stand-in for the app's native ad loader: no ad comes, so the template stays hidden.
package unnamed;

import android.app.Activity;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;

public class NativeAdLoader {
    public NativeAdLoader(Activity activity) {
    }

    public void loadAd(TemplateView templateView) {
        templateView.setVisibility(View.GONE);
    }
}
