// Stand-in for the ad SDK's interstitial ad: no ad network is reached, so no ad is ever loaded
// and b() (is-loaded) answers false.
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class mp {
    public mp(Context context) {
    }

    // the ad unit id
    public void a(String adUnitId) {
    }

    public void a(AdListener listener) {
    }

    // load an ad for the request
    public void a(ip request) {
    }

    // is an ad loaded
    public boolean b() {
        return false;
    }

    // show the loaded ad
    public void c() {
    }
}
