/*
 * FfmpegExecuteHandler posts this after storing lastProgress, so the text view is changed on the
 * handler's thread; a value of 42 shows as "42%".
 */
package unnamed;

import com.lansanix.musicvideomaster.Make_Video;

/** Shows the last progress of the ffmpeg run as a percentage. */
public class ProgressRunnable implements Runnable {
    public final Make_Video activity;

    public ProgressRunnable(Make_Video activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressText.setText(activity.lastProgress + "%");
    }
}
