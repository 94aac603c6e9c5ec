/*
 * Only load failure is acted on: the held Make_Video serves as the toast's context and the screen
 * stays open, while a successful load does nothing here.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.lansanix.musicvideomaster.Make_Video;

/** Tells the user, and logs, when ffmpeg cannot run here. */
public class FfmpegLoadHandler extends LoadBinaryResponseHandler {
    public final Make_Video activity;

    public FfmpegLoadHandler(Make_Video activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, "ffmpeg is not supported here", Toast.LENGTH_SHORT).show();
        Log.e("ffmpeg", "ffmpeg cannot be loaded");
    }
}
