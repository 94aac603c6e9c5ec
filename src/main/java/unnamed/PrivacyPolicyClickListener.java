/*
 * The address lives in the privacy_policy_url string resource, so changing it needs no code
 * change; ACTION_VIEW lets the system open it in a browser or another handler.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lansanix.musicvideomaster.MainActivity;
import com.lansanix.musicvideomaster.R;

/** Privacy policy: opens its web address. */
public class PrivacyPolicyClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public PrivacyPolicyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }
}
