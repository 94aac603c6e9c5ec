/*
 * Each run creates a new inner FfmpegTask tied to the held Make_Video and executes it, so every
 * post of this runnable starts one more task.
 */
package unnamed;

import com.lansanix.musicvideomaster.Make_Video;

/** Starts the ffmpeg run once Make_Video has loaded ffmpeg and the clip's duration. */
public class DelayedStartRunnable implements Runnable {
    public final Make_Video activity;

    public DelayedStartRunnable(Make_Video activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.new FfmpegTask().execute();
    }
}
