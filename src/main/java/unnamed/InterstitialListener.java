/*
 * Set_image's listener: each close calls requestAd, so a new ad is asked for before the next Make
 * video tap.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

import com.lansanix.musicvideomaster.Set_image;

/** Asks for the next interstitial once the shown one is closed. */
public class InterstitialListener extends AdListener {
    public final Set_image activity;

    public InterstitialListener(Set_image activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.requestAd();
    }
}
