/*
 * MainActivity's listener: each close calls loadAdRequest, so another ad is asked for before Start
 * is tapped again.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

import com.lansanix.musicvideomaster.MainActivity;

/** Asks for the next interstitial once the shown one is closed. */
public class MainInterstitialListener extends AdListener {
    public final MainActivity activity;

    public MainInterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.loadAdRequest();
    }
}
