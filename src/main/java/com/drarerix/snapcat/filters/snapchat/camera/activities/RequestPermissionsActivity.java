/*
 * Gates other screens on the two external-storage permissions. A screen calls
 * redirectIfPermissionMissing first: if any permission is not granted, the caller's own launch
 * intent is forwarded here as an extra and the caller is finished. This activity then requests
 * both permissions. Once every result is granted, it relaunches that saved intent without
 * animation; on a denial it either asks again or, when the system will no longer show the dialog,
 * just closes.
 */
package com.drarerix.snapcat.filters.snapchat.camera.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Trace;

public class RequestPermissionsActivity extends Activity {

    /**
     * The check loop and both requests read this same array, so its order is the order of the
     * permissions and grant results.
     */
    public static String[] permissions;

    public Intent previousIntent;

    static {
        RequestPermissionsActivity.permissions = new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
    }

    public RequestPermissionsActivity() {
        super();
    }

    /**
     * Opens the permission request screen when a storage permission is missing.
     * Returns true if the given activity was redirected and finished.
     */
    public static boolean redirectIfPermissionMissing(final Activity activity) {
        boolean hasPermission = false;
        try {
            Trace.beginSection("hasPermission");
            hasPermission = true;
            // Stops at the first permission not granted, so one missing entry is enough to
            // redirect.
            for (int i = 0; i < RequestPermissionsActivity.permissions.length; i++) {
                if (activity.checkSelfPermission(RequestPermissionsActivity.permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
        } finally {
            Trace.endSection();
        }
        if (hasPermission) {
            return false;
        }
        final Intent intent = new Intent(activity, RequestPermissionsActivity.class);
        // The caller's intent rides along under previous_intent so it can be restarted unchanged
        // later; onCreate reads it back under the same key.
        intent.putExtra("previous_intent", activity.getIntent());
        activity.startActivity(intent);
        activity.finish();
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.previousIntent = (Intent) this.getIntent().getExtras().get("previous_intent");
        Trace.beginSection("requestPermissions");
        // Request code 1 is also used for the repeated request below; onRequestPermissionsResult
        // does not check it.
        this.requestPermissions(RequestPermissionsActivity.permissions, 1);
        Trace.endSection();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        boolean granted = true;
        String denied = null;
        // Only the first denied permission is kept, and its rationale flag decides whether to ask
        // again or close.
        for (int i = 0; i < grantResults.length; ++i) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                denied = permissions[i];
                break;
            }
        }
        if (granted) {
            this.previousIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.startActivity(this.previousIntent);
            this.finish();
            this.overridePendingTransition(0, 0);
        } else if (!this.shouldShowRequestPermissionRationale(denied)) {
            // Denied for good ("don't ask again"): asking again would be refused at once, so stop.
            this.finish();
        } else {
            Trace.beginSection("requestPermissions");
            this.requestPermissions(RequestPermissionsActivity.permissions, 1);
            Trace.endSection();
        }
    }

}
