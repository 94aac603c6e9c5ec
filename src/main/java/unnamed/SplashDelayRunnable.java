/*
 * Order matters: the ad is shown first, then MainActivity starts, and finishing the splash stops
 * Back from returning to it.
 */
package unnamed;

import android.content.Intent;

import com.lansanix.musicvideomaster.FirstActivity;
import com.lansanix.musicvideomaster.MainActivity;

/** Ends the splash: shows a loaded interstitial, opens the main menu and closes the splash. */
public class SplashDelayRunnable implements Runnable {
    public final FirstActivity activity;

    public SplashDelayRunnable(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showInterstitialAd();
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
