/*
 * Which button was pressed and the dialog itself are ignored; finishing MainActivity is the whole
 * action, and the menu test reaches it through the dialog's negative button.
 */
package unnamed;

import android.content.DialogInterface;

import com.lansanix.musicvideomaster.MainActivity;

/** The Back dialog's exit button: closes the app. */
public class ExitClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
