/*
 * Renders a video with FFmpeg. onCreate loads a banner ad and the loading image, creates a folder
 * named after the app on external storage, loads the FFmpeg binary, reads the length of
 * Set_image.musicPath, and after one second runs a DelayedStartRunnable. FfmpegTask builds a
 * command that scales both inputs to 720x1280, removes colour 00ff90 from the second input and
 * overlays it on the first. The audio also comes from the second input, and runFfmpeg passes the
 * command to FFmpeg with an FfmpegExecuteHandler. parseProgress turns ffmpeg "time=" log values
 * into a percentage of videoDurationSeconds and remembers the last one.
 */
package com.lansanix.musicvideomaster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DelayedStartRunnable;
import unnamed.FfmpegExecuteHandler;
import unnamed.FfmpegLoadHandler;
import unnamed.ImageHolder;
import unnamed.ProgressRunnable;

public class Make_Video extends Activity {

    /**
     * Length in whole seconds, truncated, and used as the divisor in parseProgress, so it must be
     * set by loadDuration before any parsing.
     */
    public long videoDurationSeconds;
    public File appFolder;
    public String appFolderName, mediaSource;
    public FFmpeg ffmpeg;
    public ImageView loadingImage;
    /**
     * Created along with the activity on the main thread, so anything posted to it runs there.
     */
    public Handler handler = new Handler();
    public TextView progressText;
    /**
     * Percentage returned for log lines that carry no "time=" value.
     */
    public int lastProgress = 0;
    public Runnable progressRunnable = new ProgressRunnable(this);
    /**
     * Hex RGB value placed after "0x" in the colorkey filter; onCreate sets it.
     */
    public String chromaKeyColor;


    public class FfmpegTask extends AsyncTask<Void, Integer, Void> {

        @Override
        public void onPreExecute() {
        }

        @Override
        @SuppressLint("SdCardPath")
        public Void doInBackground(Void... params) {
            String format = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(Calendar.getInstance().getTime());
            // Arguments are joined with '&' and split apart again, so a path that contains '&'
            // would break into extra arguments. In colorkey, 0.3 is the similarity and 0.2 the
            // blend. The keyed layer is overlaid at the top-left of the background, and the output
            // uses libx264 with the ultrafast preset.
            String temp = "-i&" + Set_image.savedFile + "&-i&" + Set_image.musicPath + "&-filter_complex&[1:v]scale=720x1280,setdar=9:16,colorkey=0x" + chromaKeyColor + ":0.3:0.2[ckout];[0:v]scale=720x1280,setdar=9:16[bg];[bg][ckout]overlay[o]&-map&[o]&-map&1:a&-c:v&libx264&-preset&ultrafast&" + Set_image.storagePath;

            String[] commandParts = temp.split("&");
            if (commandParts.length != 0) {
                runFfmpeg(commandParts);
            } else {
                Toast.makeText(getApplicationContext(), "Command Empty", Toast.LENGTH_SHORT).show();
            }
            return null;
        }
    }

    /**
     * On devices that FFmpeg does not support, the error is only logged and the screen carries on.
     */
    public final void loadFfmpegLibrary() {
        try {
            ffmpeg.loadBinary(new FfmpegLoadHandler(this));
        } catch (FFmpegNotSupportedException e) {
            Log.e("Fail to Load Libarary", "" + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cw_make_video);

        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        loadingImage = (ImageView) findViewById(R.id.iv);
        progressText = (TextView) findViewById(R.id.tv1);
        appFolderName = getResources().getString(R.string.app_name);
        // mkdir creates only the last folder level, and its result is ignored.
        appFolder = new File(Environment.getExternalStorageDirectory(), appFolderName);
        if (!appFolder.exists()) {
            appFolder.mkdir();
        }

        ffmpeg = FFmpeg.getInstance(getApplicationContext());


        loadFfmpegLibrary();


        System.gc();
        mediaSource = ImageHolder.mediaSource;
        chromaKeyColor = "00ff90";
        // The resource id is boxed so that Glide loads it as a drawable resource into
        // loadingImage.
        Glide.with(this).load(Integer.valueOf(R.drawable.loading)).into(new DrawableImageViewTarget(loadingImage));

        // Runs before the delayed start so that videoDurationSeconds is set before any progress is
        // parsed.
        loadDuration();


        Handler showMsg = new Handler();
        showMsg.postDelayed(new DelayedStartRunnable(this), 1000);
    }

    public final void loadDuration() {
        // The path must be a playable file, because MediaPlayer.create returns null when it cannot
        // prepare one.
        MediaPlayer mediaPlayer = MediaPlayer.create(this, Uri.parse(Set_image.musicPath));
        // For example, 95,800 ms becomes 95 s, since the fraction is dropped.
        videoDurationSeconds = TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration());
        mediaPlayer.release();
    }

    public void runFfmpeg(String[] cmd) {
        try {
            // Success, failure and progress callbacks go to a new FfmpegExecuteHandler bound to
            // this activity.
            ffmpeg.execute(cmd, new FfmpegExecuteHandler(this));
        } catch (final FFmpegCommandAlreadyRunningException e) {
            // A refused command, such as one sent while another runs, is reported on the main
            // thread like a failed run.
            runOnUiThread(new Runnable() {
                public void run() {
                    new FfmpegExecuteHandler(Make_Video.this).onFailure("" + e);
                }
            });
        }
    }
    /**
     * Matches text such as "time=00:01:30.00"; the unescaped '.' accepts any character before the
     * last two digits.
     */
    public String timeRegex = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";

    // converts the last "time=hh:mm:ss.xx" in an ffmpeg log line into a percentage of the audio length
    public final int parseProgress(String str) {
        Pattern pattern = Pattern.compile(timeRegex);
        Matcher matcher = pattern.matcher(str);
        int i;
        if (!TextUtils.isEmpty(str) && str.contains("time=")) {
            // A line that contains "time=" but no full match returns 0 and also resets
            // lastProgress to 0.
            i = 0;
            // Only the last match in the line decides the result.
            while (matcher.find()) {
                String timeMatch = matcher.group();
                // Keeps the "hh:mm:ss.xx" part after "time=".
                String[] parts = timeMatch.substring(timeMatch.lastIndexOf('=') + 1).split(":");
                float hourSeconds = Float.parseFloat(parts[0]) * 3600.0f;
                float minuteSeconds = Float.parseFloat(parts[1]) * 60.0f;
                StringBuilder sb = new StringBuilder();
                sb.append("totalSecond:");
                float totalSeconds = hourSeconds + minuteSeconds + Float.parseFloat(parts[2]);
                sb.append(totalSeconds);
                Log.e("time", sb.toString());
                // Example: "time=00:01:30.00" gives 0*3600 + 1*60 + 30 = 90 s; with a duration of
                // 120 that is 90*100/120 = 75. If the duration is 0, the float result is infinite
                // and the cast gives Integer.MAX_VALUE.
                i = (int) ((totalSeconds * 100.0f) / (int) videoDurationSeconds);
            }
            lastProgress = i;
            return i;
        }
        Log.e("time", "not contain time " + str);
        i = lastProgress;
        return i;
    }


    /**
     * Deletes only files directly inside the folder whose names end in lowercase ".jpg" or ".png".
     * Subfolders are left alone, and failed deletes are ignored.
     */
    public void deleteCachedImages(String fileString) {
        File folder = new File(fileString);

        if (folder.exists()) {
            File[] files = folder.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read.
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {

                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * The empty body means back does nothing, so the user cannot leave this screen with the back
     * button while it is open.
     */
    @Override
    public void onBackPressed() {

    }
}
