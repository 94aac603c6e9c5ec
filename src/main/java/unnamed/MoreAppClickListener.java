/*
 * The address comes from the more_apps_url string resource. ACTION_VIEW lets the system choose the
 * handling app, and startActivity throws ActivityNotFoundException when there is none.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lansanix.musicvideomaster.MainActivity;
import com.lansanix.musicvideomaster.R;

/** More apps: opens the maker's apps in the store. */
public class MoreAppClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MoreAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_apps_url))));
    }
}
