/*
 * onPreExecute shows the progress overlay and takes the cropped bitmap, doInBackground compresses
 * it to a file, and onPostExecute hides the overlay and shows the interstitial. The crop screen
 * finishes only after the ad closes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.drarerix.snapcat.filters.snapchat.camera.R;
import com.drarerix.snapcat.filters.snapchat.camera.activities.StartCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Saves the cropped photo into the private Images folder and hands its path back as "myResult".
public class CropSaveTask extends AsyncTask<Void, Void, String> {
    public final StartCropActivity activity;
    public Bitmap cropped;

    public CropSaveTask(StartCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.findViewById(R.id.progressrel).setVisibility(View.VISIBLE);
        // Taken here on the main thread, so the background step only compresses the bitmap.
        cropped = activity.cropImageView.getCroppedBitmap();
    }

    @Override
    public String doInBackground(Void... params) {
        // The file is named by the current time in milliseconds.
        File file = new File(activity.getDir("Images", Context.MODE_PRIVATE), "snap_" + System.currentTimeMillis() + ImageStorage.extension);
        // ".png" in any letter case gives PNG; any other extension gives JPEG, both at quality
        // 100.
        Bitmap.CompressFormat format = ImageStorage.extension.equalsIgnoreCase(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(format, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // A null path makes onPostExecute finish without setting a result.
            return null;
        }
    }

    @Override
    public void onPostExecute(final String path) {
        activity.findViewById(R.id.progressrel).setVisibility(View.GONE);
        StartCropActivity.getInterstitialAd(activity).showAd(new AdCloseListener() {
            @Override
            public void onAdClosed() {
                // After a failed save the screen still finishes, with no result set, so the caller
                // never sees RESULT_OK.
                if (path != null) {
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("myResult", path));
                }
                activity.finish();
            }
        });
    }
}
