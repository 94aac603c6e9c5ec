/*
 * Rather than naming the splash activity, the test asks the package manager for the app's launcher
 * entry, so it follows whatever the manifest declares. Time then moves on the paused main looper's
 * clock, without real sleeping.
 */
package com.lansanix.musicvideomaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher shows the splash, then the main menu after splashDelay ms. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensMainMenuAfterSplashDelay() throws Exception {
        // setPackage limits the query to this app. An app with no launcher entry gives an empty
        // list, and get(0) then throws.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcherClass, launch).setup().get();
        System.out.println("In front: " + splash.getClass().getSimpleName());

        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Advances the main looper's clock by exactly splashDelay and runs every task due by then.
        // A splash that waits any longer fails the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FirstActivity.splashDelay));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The recorded intent is replayed into MainActivity, so the menu's own setup also runs
        // without error.
        Activity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("In front: " + menu.getClass().getSimpleName());
    }
}
