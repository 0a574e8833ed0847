/*
 * Tests the My Photos grid and the full-screen preview on three single-colour photos in the photos
 * folder, so the colour on screen tells which photo a page shows. Setup gives the photos
 * last-modified times a minute apart and adds a text file that must not be listed. The tests wait
 * for asynchronous image loads by polling the views, and a delete made in the preview is checked
 * in the grid once the grid resumes.
 */
package com.drarerix.snapcat.filters.snapchat.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.drarerix.snapcat.filters.snapchat.camera.activities.Activity_MyPhotosactivity;
import com.drarerix.snapcat.filters.snapchat.camera.activities.Activity_PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    // oldest first; each photo one pure colour
    public final String[] names = {"old.jpg", "mid.png", "new.jpg"};
    public final int[] colours = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
    public File folder;

    @Before
    public void threePhotosOfDifferentAges() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HairStyleApp.init(RuntimeEnvironment.getApplication()); // as the splash does
        folder = TestSupport.photosFolder();
        for (int i = 0; i < 3; i++) {
            int colour = colours[i];
            // Times a minute apart order the files old, mid, new by age.
            TestSupport.photo(new File(folder, names[i]), 40, 30, (x, y) -> colour).setLastModified(1_000_000_000_000L + i * 60_000);
        }
        // A non-image file that the listing must skip.
        new File(folder, "notes.txt").createNewFile();
    }

    public String uri(int age) {
        return "file://" + new File(folder, names[age]).getPath();
    }

    // The colour of the photo on the page now on screen, once it has loaded.
    public int colourOnScreen(Activity_PreviewActivity preview) throws Exception {
        ImageView[] page = new ImageView[1];
        TestSupport.settle(() -> {
            for (int i = 0; i < preview.viewPager.getChildCount(); i++) {
                View child = preview.viewPager.getChildAt(i);
                // The page on screen is the child whose left edge equals the pager's scroll
                // position, and its drawable must already be a decoded bitmap.
                if (child.getLeft() == preview.viewPager.getScrollX() && ((ImageView) child).getDrawable() instanceof BitmapDrawable) {
                    page[0] = (ImageView) child;
                }
            }
            return page[0] != null;
        });
        // Any pixel of a single-colour photo gives its colour; (5,5) lies inside the 40x30 photo.
        return ((BitmapDrawable) page[0].getDrawable()).getBitmap().getPixel(5, 5);
    }

    // The delete question, once the wait dialog before the ad has gone.
    public AlertDialog confirmation() throws Exception {
        // The wait dialog comes first and is a ProgressDialog, which is also an AlertDialog, so
        // polling skips it until the question appears.
        TestSupport.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void myPhotosListsNewestFirstAndOpensThePreviewAtTheTappedPhoto() throws Exception {
        Activity_MyPhotosactivity photos = Robolectric.buildActivity(Activity_MyPhotosactivity.class).setup().get();
        // Newest first: new, mid, old, with no entry for notes.txt.
        assertEquals(Arrays.asList(uri(2), uri(1), uri(0)), Activity_MyPhotosactivity.photoPaths);
        assertEquals(View.GONE, photos.findViewById(R.id.info_txt).getVisibility());
        GridView grid = photos.findViewById(R.id.gallery);
        // Waits until all three cells exist and the last one has its image.
        TestSupport.settle(() -> grid.getChildCount() == 3 && ((ImageView) grid.getChildAt(2)).getDrawable() != null);

        // Tapping the second cell, mid.png, must open the preview on green.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(photos).getNextStartedActivity();
        Activity_PreviewActivity preview = Robolectric.buildActivity(Activity_PreviewActivity.class, open).setup().get();
        assertEquals(colours[1], colourOnScreen(preview));
        preview.findViewById(R.id.iv_back).performClick();
        assertTrue(preview.isFinishing());

        photos.findViewById(R.id.privacypolicy).performClick();
        // The privacy link opens an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(photos).getNextStartedActivity().getAction());
        photos.findViewById(R.id.iv_back).performClick();
        assertTrue(photos.isFinishing());
    }

    @Test
    public void anEmptyFolderShowsTheNoPhotosText() {
        // With the folder emptied, the grid has no items and the no-photos text shows.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        Activity_MyPhotosactivity photos = Robolectric.buildActivity(Activity_MyPhotosactivity.class).setup().get();
        assertEquals(0, ((GridView) photos.findViewById(R.id.gallery)).getAdapter().getCount());
        assertEquals(View.VISIBLE, photos.findViewById(R.id.info_txt).getVisibility());
    }

    @Test
    public void previewSwipesKeepsItsPageOnRecreationAndSharesThePhotoOnScreen() throws Exception {
        // With no active network, the share below must still open the chooser.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<Activity_PreviewActivity> controller = Robolectric.buildActivity(Activity_PreviewActivity.class, new Intent().putExtra("position", 0)).setup();
        // Position 0 is the newest photo, which is blue.
        assertEquals(colours[2], colourOnScreen(controller.get()));
        controller.get().viewPager.setCurrentItem(2, false);
        assertEquals(colours[0], colourOnScreen(controller.get()));
        // Page 2, the oldest and red, survives recreation instead of going back to the intent's
        // position 0.
        Activity_PreviewActivity preview = controller.recreate().get();
        assertEquals(colours[0], colourOnScreen(preview));

        preview.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The photo goes out as a content URI from the app's provider, and its path ends in the
        // photos folder and the file name.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals("androidx.multidex.provider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("/SnapCat/old.jpg"));
    }

    @Test
    public void deleteAnsweredNoKeepsThePhotoAndYesRemovesItFromDiskPagerAndGrid() throws Exception {
        ActivityController<Activity_MyPhotosactivity> photos = Robolectric.buildActivity(Activity_MyPhotosactivity.class).setup();
        Activity_PreviewActivity preview = Robolectric.buildActivity(Activity_PreviewActivity.class, new Intent().putExtra("position", 1)).setup().get();
        // Delete shows a wait dialog and the ad before the question, so confirmation() polls for
        // the question.
        preview.findViewById(R.id.iv_delete).performClick();
        AlertDialog ask = confirmation();
        assertEquals("Do you want to delete the image?", shadowOf(ask).getMessage());
        // Answering No leaves the file in place.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(folder, names[1]).exists());

        // Clears the recorded dialogs so confirmation() cannot return the old question.
        ShadowAlertDialog.reset();
        preview.findViewById(R.id.iv_delete).performClick();
        confirmation().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering Yes deletes mid.png from disk and drops it from the pager.
        assertEquals(false, new File(folder, names[1]).exists());
        assertEquals(2, preview.viewPager.getAdapter().getCount());
        // After a pause and resume, the grid shows the two photos that remain.
        photos.pause().resume();
        assertEquals(2, ((GridView) photos.get().findViewById(R.id.gallery)).getAdapter().getCount());
    }
}
