/*
 * A single loader holds the application context and reads the screen size on each load. load first
 * decodes only the bounds, then decodes the pixels with the chosen sample size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

// Decodes photos, scaled down by powers of two while they are larger than the screen.
public class BitmapLoader {
    public static BitmapLoader instance;
    public final Context context;

    public BitmapLoader(Context context) {
        this.context = context;
    }

    public static BitmapLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapLoader(context.getApplicationContext());
        }
        return instance;
    }

    public Bitmap load(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        int sampleSize = 1;
        // Example: a 4000x3000 photo on a 1080x1920 screen ends at 4, since 4000/2=2000 is still
        // wider than 1080 and 4000/4=1000 is not.
        while (options.outWidth / sampleSize > screen.widthPixels || options.outHeight / sampleSize > screen.heightPixels) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
