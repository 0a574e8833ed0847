/*
 * Keeps a reference to the list it is given, so the activity's refills show after
 * notifyDataSetChanged. Each cell is filled through the shared image loader.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

// The My Photos grid over the activity's list of "file://" URIs, which it refills in place.
public class PhotoGridAdapter extends BaseAdapter {
    public final Activity activity;
    public final ArrayList<String> photoPaths;

    public PhotoGridAdapter(Activity activity, ArrayList<String> photoPaths) {
        this.activity = activity;
        this.photoPaths = photoPaths;
    }

    @Override
    public int getCount() {
        return photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a photo is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(activity);
            // A new cell is square and a third of the screen wide, so three fit across.
            int side = parent.getResources().getDisplayMetrics().widthPixels / 3;
            cell.setLayoutParams(new AbsListView.LayoutParams(side, side));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Runs for recycled cells too, so a reused cell gets the photo of its new position.
        ImageLoader.getInstance().displayImage(photoPaths.get(position), cell);
        return cell;
    }
}
