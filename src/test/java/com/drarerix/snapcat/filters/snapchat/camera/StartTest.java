/*
 * Checks under Robolectric that, with no active network, the splash screen finishes between one
 * and five seconds after it is built, and that the next activity it starts is the home screen.
 */
package com.drarerix.snapcat.filters.snapchat.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.drarerix.snapcat.filters.snapchat.camera.activities.HomeActivity;
import com.drarerix.snapcat.filters.snapchat.camera.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensHomeAfterOneSecondWithoutNetwork() throws Exception {
        // Clearing the shadowed connectivity service's active network makes the splash see no
        // connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        long start = System.currentTimeMillis();
        // The start time is taken before the build, so the measured wait includes creating,
        // starting and resuming the splash.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Keeps idling the main looper so posted delays run, and fails if the splash is not
        // finishing within about ten seconds.
        TestSupport.settle(splash::isFinishing);
        long waited = System.currentTimeMillis() - start;
        assertEquals(true, waited >= 1000 && waited < 5000);
        // Reads the intent the splash started and compares its target class with the home screen.
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
