/*
 * Calls showInterstitialAd before starting ThemeActivity and never finishes MainActivity, so the
 * menu stays on the back stack beneath the picker.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lansanix.musicvideomaster.MainActivity;
import com.lansanix.musicvideomaster.ThemeActivity;

/** Start: shows a loaded interstitial, then opens the theme picker. */
public class StartClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public StartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showInterstitialAd();
        activity.startActivity(new Intent(activity, ThemeActivity.class));
    }
}
