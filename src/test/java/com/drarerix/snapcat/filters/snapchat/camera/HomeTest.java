/*
 * Checks the home screen's permission gate and the whole edit pipeline. The permission tests feed
 * the system's answer to the permission screen, then check whether it asks again, gives up, or
 * returns home. The pipeline test plays each screen in turn and hands each screen's result back to
 * home with receiveResult, so home's onActivityResult runs every step in order.
 */
package com.drarerix.snapcat.filters.snapchat.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.drarerix.snapcat.filters.snapchat.camera.activities.Activity_MyPhotosactivity;
import com.drarerix.snapcat.filters.snapchat.camera.activities.HomeActivity;
import com.drarerix.snapcat.filters.snapchat.camera.activities.RequestPermissionsActivity;
import com.drarerix.snapcat.filters.snapchat.camera.activities.SkinSmoothningActivity;
import com.drarerix.snapcat.filters.snapchat.camera.activities.StartCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void withoutPermissionsHomeAsksAgainUntilGrantedThenComesBack() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With no permissions granted, home finishes at once and starts the permission screen.
        assertTrue(home.isFinishing());
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), ask.getComponent().getClassName());

        RequestPermissionsActivity request = Robolectric.buildActivity(RequestPermissionsActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(request).getLastRequestedPermission();
        // The whole permissions array is asked for in a single request.
        assertArrayEquals(RequestPermissionsActivity.permissions, first.requestedPermissions);
        // A rationale to show marks the denial as not final, so the screen should ask again rather
        // than finish.
        shadowOf(request.getPackageManager()).setShouldShowRequestPermissionRationale(RequestPermissionsActivity.permissions[0], true);
        // The first permission is denied and the second granted; one denial is enough to keep
        // asking.
        answer(request, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        assertEquals(false, request.isFinishing());
        // A different request object proves a second request was made.
        assertNotSame(first, shadowOf(request).getLastRequestedPermission());

        // The grants are also recorded in the application, so the home screen started afterwards
        // passes its check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RequestPermissionsActivity.permissions);
        answer(request, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertTrue(request.isFinishing());
        Intent back = shadowOf(request).getNextStartedActivity();
        // Once all are granted, the permission screen finishes and starts home, which then stays
        // open and responds to its buttons.
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        assertEquals(false, again.isFinishing());
        again.findViewById(R.id.my_photos).performClick();
        assertEquals(Activity_MyPhotosactivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionsDeniedForGoodEndTheRequestInsteadOfAskingAgain() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent ask = shadowOf(home).getNextStartedActivity();
        RequestPermissionsActivity request = Robolectric.buildActivity(RequestPermissionsActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(request).getLastRequestedPermission();
        // With no rationale set, both denials are final, so the screen finishes without making a
        // new request.
        answer(request, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        assertTrue(request.isFinishing());
        assertSame(first, shadowOf(request).getLastRequestedPermission());
    }

    // The system's answer to the permission request, as Android delivers it.
    public static void answer(Activity activity, int... results) {
        // Delivers the answer through the result key and the extras the framework uses for
        // permission results; results pair with names by position, so results[n] answers
        // permissions[n].
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", RequestPermissionsActivity.permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void pickedPhotoGoesThroughCropAndSmoothingIntoThePhotosFolder() throws Exception {
        // Background work of AsyncTasks runs on the calling thread, so the crop save needs no
        // worker.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HairStyleApp.init(RuntimeEnvironment.getApplication()); // as the splash does
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RequestPermissionsActivity.permissions);
        File picked = TestSupport.photo(new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png"), 60, 40, (x, y) -> 0xFF20A040);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowActivity shadowHome = shadowOf(home);

        home.findViewById(R.id.edit_photo).performClick();
        Intent pick = shadowHome.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled pick with no data must start nothing.
        shadowHome.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowHome.getNextStartedActivity());
        shadowHome.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowHome.getNextStartedActivity();
        assertEquals(picked.getAbsolutePath(), crop.getStringExtra("picture"));
        StartCropActivity cropScreen = Robolectric.buildActivity(StartCropActivity.class, crop).setup().get();
        cropScreen.findViewById(R.id.rel_save).performClick();
        TestSupport.settle(cropScreen::isFinishing);
        // The crop screen's result code and intent go back to home as the system would deliver
        // them.
        shadowHome.receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        Intent smooth = shadowHome.getNextStartedActivity();
        assertEquals(SkinSmoothningActivity.class.getName(), smooth.getComponent().getClassName());
        // Kept so the final copy can be found by this file's name.
        String cropped = smooth.getStringExtra("imagePath");
        SkinSmoothningActivity smoothScreen = Robolectric.buildActivity(SkinSmoothningActivity.class, smooth).setup().get();
        // Done is pressed with no changes, so the smoothing screen hands back no result and home
        // copies the cropped file.
        smoothScreen.findViewById(R.id.done).performClick();
        assertTrue(smoothScreen.isFinishing());
        shadowHome.receiveResult(smooth, shadowOf(smoothScreen).getResultCode(), shadowOf(smoothScreen).getResultIntent());

        // The copy sits in the photos folder under the cropped file's own name.
        File saved = new File(TestSupport.photosFolder(), new File(cropped).getName());
        assertTrue(saved.isFile());
        assertEquals(Activity_MyPhotosactivity.class.getName(), shadowHome.getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(Activity_MyPhotosactivity.class).setup();
        assertEquals("file://" + saved.getPath(), Activity_MyPhotosactivity.photoPaths.get(0));
    }
}
