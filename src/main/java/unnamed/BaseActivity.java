package unnamed;

import android.app.Activity;

public class BaseActivity extends Activity {

    public final BackAdHandler backAdHandler = new BackAdHandler();

    // Leaves the screen on back or exit.
    public class BackAdHandler {
        public void show() {
            finish();
        }
    }
}
