/*
 * The static Set_image.storagePath set here is the hand-off to FfmpegExecuteHandler, which later
 * passes it on as the new video's path.
 */
package unnamed;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.lansanix.musicvideomaster.Make_Video;
import com.lansanix.musicvideomaster.R;
import com.lansanix.musicvideomaster.Set_image;

import java.io.File;

/**
 * Make video: saves the composed picture to the temp folder, names the new video in the videos
 * folder and opens Make_Video, which runs ffmpeg on the two.
 */
public class MakeVideoClickListener implements View.OnClickListener {
    public final Set_image activity;

    public MakeVideoClickListener(Set_image activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showInterstitialAd();
        // The picture has to be on disk before Make_Video starts, since the run reads it from
        // there.
        Set_image.saveBitmapOf(activity, activity.captureView(activity.imageContainer));
        File videoFolder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/" + activity.getString(R.string.video));
        // Returns false when the folder already exists; the result is ignored, and the video file
        // is only named here, not created.
        videoFolder.mkdirs();
        // Milliseconds keep names apart across taps, giving Video-<millis>.mp4 inside
        // <app_name>/<video string>.
        Set_image.storagePath = new File(videoFolder, "Video-" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        activity.startActivity(new Intent(activity, Make_Video.class));
    }
}
