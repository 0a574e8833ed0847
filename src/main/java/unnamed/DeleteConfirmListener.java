package unnamed;

import android.content.DialogInterface;

import com.drarerix.snapcat.filters.snapchat.camera.activities.Activity_PreviewActivity;

import java.io.File;

// The Yes of the delete dialog: deletes the photo at that position and drops it from the pager.
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final Activity_PreviewActivity activity;
    public final int position;

    public DeleteConfirmListener(Activity_PreviewActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new File(activity.toFilePath(Activity_PreviewActivity.photoPaths.get(position))).delete();
        Activity_PreviewActivity.photoPaths.remove(position);
        activity.viewPager.getAdapter().notifyDataSetChanged();
    }
}
