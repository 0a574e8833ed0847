/*
 * No work runs in the background. The task only defers putting activity.smoothedBitmap into the
 * image view and dismissing the wait dialog to onPostExecute on the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.drarerix.snapcat.filters.snapchat.camera.activities.SkinSmoothningActivity;

// Shows the smoothed photo once the smoothing is done.
public class ShowSmoothedImageTask extends AsyncTask<Void, Void, Void> {
    public final SkinSmoothningActivity activity;

    public ShowSmoothedImageTask(SkinSmoothningActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        activity.imageView.setImageBitmap(activity.smoothedBitmap);
        ProgressDialogs.dismiss();
    }
}
