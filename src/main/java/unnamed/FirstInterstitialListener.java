/*
 * Tied to FirstActivity, the splash; its loadAdRequest fetches a replacement ad each time one
 * closes, like the other screens' listeners.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

import com.lansanix.musicvideomaster.FirstActivity;

/** Asks for the next interstitial once the shown one is closed. */
public class FirstInterstitialListener extends AdListener {
    public final FirstActivity activity;

    public FirstInterstitialListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.loadAdRequest();
    }
}
