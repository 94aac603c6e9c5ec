/*
 * Shares its simple name with its ads-library parent, hence the qualified extends; only the close
 * event is handled, by calling back into the held ThemeActivity.
 */
package unnamed;

import com.lansanix.musicvideomaster.ThemeActivity;

/** Asks for the next interstitial once the shown one is closed. */
public class AdListener extends com.google.android.gms.ads.AdListener {
    public final ThemeActivity activity;

    public AdListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.loadAd();
    }
}
