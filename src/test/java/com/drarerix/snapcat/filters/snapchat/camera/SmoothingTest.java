/*
 * Exercises the smoothing screen on a 40x40 photo whose left half is a skin-toned checkerboard and
 * whose right half is a blue one, so a change on one side but not the other shows that only skin
 * is touched. The seek bars and the show-original button are driven by raw touch events. Each test
 * waits for the result to reach the image view before asserting.
 */
package com.drarerix.snapcat.filters.snapchat.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drarerix.snapcat.filters.snapchat.camera.activities.SkinSmoothningActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

// Native graphics, where an unreadable photo decodes to null as on a device.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SmoothingTest {
    // left half: a checkerboard of two skin tones; right half: one of two blues
    public static final int LIGHT_SKIN = 0xFFE0A080, DARK_SKIN = 0xFFC08060, LIGHT_BLUE = 0xFF4060E0, DARK_BLUE = 0xFF2040C0;
    public File photo;

    @Before
    public void makePhoto() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Each half alternates its two tones by the parity of x+y, so any blur there changes the
        // pixels.
        photo = TestSupport.photo(new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png"), 40, 40,
                (x, y) -> x < 20 ? ((x + y) % 2 == 0 ? LIGHT_SKIN : DARK_SKIN) : ((x + y) % 2 == 0 ? LIGHT_BLUE : DARK_BLUE));
    }

    public SkinSmoothningActivity open(String path) {
        SkinSmoothningActivity screen = Robolectric.buildActivity(SkinSmoothningActivity.class, new Intent().putExtra("imagePath", path)).setup().get();
        // Runs the main looper's pending tasks before the screen is used.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    // Touches the view at its right end, or in its middle, and lets go.
    public void press(View view, boolean atEnd, boolean release) {
        // Touching the last pixel sets a seek bar to its maximum; the middle is used for the
        // button.
        float x = atEnd ? view.getWidth() - 1 : view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        if (release) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        }
    }

    /**
     * Reads the pixel from the bitmap that the image view shows now.
     */
    public int shownPixel(SkinSmoothningActivity screen, int x, int y) {
        return ((BitmapDrawable) screen.imageView.getDrawable()).getBitmap().getPixel(x, y);
    }

    @Test
    public void smoothingChangesOnlySkinBrightnessLightensOriginalShowsWhileHeldAndDoneHandsBackTheResult() throws Exception {
        SkinSmoothningActivity screen = open(photo.getPath());
        press(screen.smoothingBar, true, true);
        // Waits until a smoothed bitmap exists and is the one the view shows.
        TestSupport.settle(() -> screen.smoothedBitmap != null && shownPixel(screen, 10, 10) == screen.smoothedBitmap.getPixel(10, 10));
        // Pixel (10,10) lies in the skin half and must change, while (30,10) in the blue half must
        // not.
        assertNotEquals(LIGHT_SKIN, shownPixel(screen, 10, 10));
        assertEquals(LIGHT_BLUE, shownPixel(screen, 30, 10));

        Bitmap smoothed = screen.smoothedBitmap;
        press(screen.brightnessBar, true, true);
        TestSupport.settle(() -> screen.smoothedBitmap != smoothed && shownPixel(screen, 30, 10) == screen.smoothedBitmap.getPixel(30, 10));
        // The lowest byte is blue, so brightness must raise the blue of the blue half.
        assertTrue((shownPixel(screen, 30, 10) & 0xFF) > (LIGHT_BLUE & 0xFF));
        // Shifting by 8 takes the green byte, so brightness also lightens the already smoothed
        // skin.
        assertTrue((shownPixel(screen, 10, 10) >> 8 & 0xFF) > (smoothed.getPixel(10, 10) >> 8 & 0xFF));

        // Holding the button without a release shows the original photo; the ACTION_UP below
        // brings back the smoothed one.
        press(screen.showOriginalButton, false, false);
        assertEquals(LIGHT_SKIN, shownPixel(screen, 10, 10));
        screen.showOriginalButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(screen.smoothedBitmap.getPixel(10, 10), shownPixel(screen, 10, 10));

        screen.doneLayout.performClick();
        TestSupport.settle(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The saved file matches the smoothed bitmap at the checked pixel.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(screen).getResultIntent().getStringExtra("myResult"));
        assertEquals(screen.smoothedBitmap.getPixel(10, 10), saved.getPixel(10, 10));
    }

    @Test
    public void doneWithoutChangesLeavesWithoutAResult() {
        SkinSmoothningActivity screen = open(photo.getPath());
        screen.doneLayout.performClick();
        assertTrue(screen.isFinishing());
        // No change means no result, so home then copies the cropped photo instead.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void anUnreadablePhotoSaysUnableToProcess() throws Exception {
        // A path to a file that does not exist.
        SkinSmoothningActivity screen = open(new File(photo.getParent(), "missing.png").getPath());
        press(screen.smoothingBar, true, true);
        TestSupport.settle(() -> "Unable to Process!".equals(ShadowToast.getTextOfLatestToast()));
        // A failed decode leaves smoothedBitmap null and shows the toast instead of an image.
        assertEquals(null, screen.smoothedBitmap);
    }
}
