/*
 * Routes the on-screen back button through onBackPressed, so any Back handling in ThemeActivity
 * covers both.
 */
package unnamed;

import android.view.View;

import com.lansanix.musicvideomaster.ThemeActivity;

/** The theme picker's back button: the same as Back. */
public class ThemeBackListener implements View.OnClickListener {
    public final ThemeActivity activity;

    public ThemeBackListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
