/*
 * Sends the on-screen back button through onBackPressed, so it and the system Back key take one
 * path in View_ImageActivity.
 */
package unnamed;

import android.view.View;

import com.lansanix.musicvideomaster.View_ImageActivity;

/** The creations grid's back button: the same as Back. */
public class ViewImageBackListener implements View.OnClickListener {
    public final View_ImageActivity activity;

    public ViewImageBackListener(View_ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
