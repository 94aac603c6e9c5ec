/*
 * All the work lives in MainActivity.shareImage; the menu test shows it sends the banner through a
 * content URI with the store link as text.
 */
package unnamed;

import android.view.View;

import com.lansanix.musicvideomaster.MainActivity;

/** Share app: shares the banner picture and the store link. */
public class ShareAppClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ShareAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareImage();
    }
}
