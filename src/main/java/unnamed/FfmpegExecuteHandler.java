/*
 * Passes ffmpeg callbacks into Make_Video's shared fields. Progress travels through lastProgress
 * and a handler post to ProgressRunnable. Success hands the static Set_image.storagePath on as the
 * new video's path.
 */
package unnamed;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.lansanix.musicvideomaster.Make_Video;
import com.lansanix.musicvideomaster.R;
import com.lansanix.musicvideomaster.SaveVideoActivity;
import com.lansanix.musicvideomaster.Set_image;

import java.io.File;

/**
 * Follows the ffmpeg run: each output line updates the progress; on success the temp pictures
 * are deleted and the new video opens in SaveVideoActivity; on failure the user is told and the
 * screen closes.
 */
public class FfmpegExecuteHandler extends ExecuteBinaryResponseHandler {
    public final Make_Video activity;

    public FfmpegExecuteHandler(Make_Video activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(String message) {
        // The percentage is stored before the post, so ProgressRunnable reads it when it runs and
        // several quick posts all show the newest value.
        activity.lastProgress = activity.parseProgress(message);
        activity.handler.post(activity.progressRunnable);
    }

    @Override
    public void onSuccess(String message) {
        // Empties the temp folder under external storage, named after app_name, where the composed
        // picture was saved before the run.
        activity.deleteCachedImages(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/temp").getPath());
        Intent intent = new Intent(activity, SaveVideoActivity.class);
        // Set when Make video was tapped; being static, it must still hold this run's output path.
        intent.putExtra("videopath", Set_image.storagePath);
        activity.startActivity(intent);
        // Finishing keeps Back on the player from returning to this progress screen.
        activity.finish();
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(activity, "Video could not be made", Toast.LENGTH_SHORT).show();
        Log.e("ffmpeg", message);
        // Back is consumed on this screen, so it closes itself and the user returns to Set_image.
        activity.finish();
    }
}
