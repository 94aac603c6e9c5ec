/*
 * The store address is built from the running package name, so each build links to its own page;
 * this runs from the Back dialog's positive button.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lansanix.musicvideomaster.MainActivity;

/** The Back dialog's rate button: opens the store page of this app. */
public class RateNowClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public RateNowClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
