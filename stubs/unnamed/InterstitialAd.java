// Stand-in for the ad SDK's interstitial ad under ThemeActivity's names: no ad network is
// reached, so nothing is ever loaded or shown.
package unnamed;

import android.content.Context;

public class InterstitialAd extends mp {
    public InterstitialAd(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        a(adUnitId);
    }

    public void setAdListener(com.google.android.gms.ads.AdListener listener) {
        a(listener);
    }

    public void loadAd(AdRequest request) {
        a(request);
    }
}
