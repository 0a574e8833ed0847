package com.drarerix.snapcat.filters.snapchat.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.IntBinaryOperator;

public class TestSupport {

    // The folder that My Photos lists.
    public static File photosFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "SnapCat");
        folder.mkdirs();
        return folder;
    }

    // Writes a PNG of the given size whose pixel (x, y) has colour.applyAsInt(x, y).
    public static File photo(File file, int width, int height, IntBinaryOperator colour) throws IOException {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = colour.applyAsInt(x, y);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // Runs the main looper until the condition holds, for at most ten seconds.
    public static void settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
