/*
 * The same store address as the Back dialog's rate button, built from getPackageName; the menu is
 * not finished and stays behind the store page.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lansanix.musicvideomaster.MainActivity;

/** Rate us: opens the store page of this app (the link that MainActivity.shareImage shares). */
public class RateUsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RateUsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
