/*
 * show first dismisses any earlier dialog, so at most one is held, and makes the new one
 * non-cancelable. dismiss clears the field even when the dialog is not showing.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

// The one wait dialog shown while a photo is processed.
public class ProgressDialogs {
    public static ProgressDialog dialog;

    public static void show(Activity activity) {
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
