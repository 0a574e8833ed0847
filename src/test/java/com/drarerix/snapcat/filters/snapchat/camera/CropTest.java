/*
 * Drives the crop screen on a 300x200 photo split into four coloured quarters, so the size and
 * corner colours of the saved crop show which part was kept and how it was turned. Each test opens
 * a fresh screen, acts on the frame or a button, then saves and decodes the path handed back.
 */
package com.drarerix.snapcat.filters.snapchat.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.drarerix.snapcat.filters.snapchat.camera.activities.StartCropActivity;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    public static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF;
    public StartCropActivity crop;

    @Before
    public void openACropOfA300By200PhotoWithOneColourAQuarter() throws Exception {
        // Runs the background part of AsyncTasks directly on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Top-left red, top-right green, bottom-left blue, bottom-right white, each 150x100.
        File photo = TestSupport.photo(new File(RuntimeEnvironment.getApplication().getFilesDir(), "quarters.png"), 300, 200,
                (x, y) -> y < 100 ? (x < 150 ? RED : GREEN) : (x < 150 ? BLUE : WHITE));
        crop = Robolectric.buildActivity(StartCropActivity.class, new Intent().putExtra("picture", photo.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Saves and reads back the photo handed back.
    public Bitmap save() throws Exception {
        crop.findViewById(R.id.rel_save).performClick();
        // Waits until the crop screen is finishing, which the save task reaches after the ad
        // closes.
        TestSupport.settle(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("myResult");
        // The file lies in the private Images folder under a snap_ name and ends in .png.
        assertTrue(path.startsWith(crop.getDir("Images", 0).getPath() + "/snap_") && path.endsWith(".png"));
        return BitmapFactory.decodeFile(path);
    }

    public void touch(CropImageView view, int action, float photoX, float photoY) {
        float[] point = {photoX, photoY};
        // Maps photo coordinates to view coordinates so each touch lands on that point of the
        // photo, whatever the view's scaling.
        view.photoToView().mapPoints(point);
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, point[0], point[1], 0));
    }

    @Test
    public void savingWithoutTouchingTheFrameHandsBackTheWholePhoto() throws Exception {
        Bitmap saved = save();
        assertEquals(300, saved.getWidth());
        assertEquals(200, saved.getHeight());
        assertEquals(WHITE, saved.getPixel(299, 199));
    }

    @Test
    public void draggingACornerCropsToThatPart() throws Exception {
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // Drags the bottom-right corner from (300,200) to (150,100), leaving the red top-left
        // quarter.
        touch(view, MotionEvent.ACTION_DOWN, 300, 200);
        touch(view, MotionEvent.ACTION_MOVE, 200, 150);
        touch(view, MotionEvent.ACTION_UP, 150, 100);
        Bitmap saved = save();
        // A tolerance of 2 pixels allows for rounding in the view-to-photo mapping.
        assertEquals(150, saved.getWidth(), 2);
        assertEquals(100, saved.getHeight(), 2);
        // Checked 3 pixels in from the corner to keep clear of an edge that rounding may shift.
        assertEquals(RED, saved.getPixel(saved.getWidth() - 3, saved.getHeight() - 3));
    }

    @Test
    public void rotatingOnceTurnsThePhotoClockwise() throws Exception {
        crop.findViewById(R.id.rel_rotate).performClick();
        Bitmap saved = save();
        // A quarter turn clockwise swaps the sides to 200x300 and brings the blue bottom-left
        // quarter to the top-left and the red one to the top-right.
        assertEquals(200, saved.getWidth());
        assertEquals(300, saved.getHeight());
        assertEquals(BLUE, saved.getPixel(0, 0));
        assertEquals(RED, saved.getPixel(199, 0));
    }

    @Test
    public void exitLeavesWithoutAResult() {
        crop.findViewById(R.id.exit).performClick();
        assertTrue(crop.isFinishing());
        // Exit finishes with no result set, which the caller sees as RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }
}
