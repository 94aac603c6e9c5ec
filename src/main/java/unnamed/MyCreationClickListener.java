/*
 * Starts View_ImageActivity with no extras, so the grid finds its videos on its own; MainActivity
 * is not finished, leaving the menu beneath it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lansanix.musicvideomaster.MainActivity;
import com.lansanix.musicvideomaster.View_ImageActivity;

/** My creation: opens the grid of made videos. */
public class MyCreationClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MyCreationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, View_ImageActivity.class));
    }
}
