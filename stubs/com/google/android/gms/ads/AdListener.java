// Stand-in for the ad SDK's listener base type: no ad network is reached, so no call ever comes
// from here; the app's own listeners override onAdClosed.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
