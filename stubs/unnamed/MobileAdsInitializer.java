// Stand-in for the ad SDK's initializer: records the app id and starts nothing.
package unnamed;

import android.content.Context;

public class MobileAdsInitializer {
    public static final MobileAdsInitializer instance = new MobileAdsInitializer();
    public String appId;

    public static MobileAdsInitializer getInstance() {
        return instance;
    }

    public void initialize(Context context, String appId, Object listener) {
        this.appId = appId;
    }
}
