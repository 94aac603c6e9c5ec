/*
 * Plays back a finished video file whose path arrives in the "videopath" intent extra, and lets
 * the user scrub, pause or resume, share it through a send chooser, or delete it after a
 * confirmation dialog. onCreate finds the views and sizes them from the screen metrics, then calls
 * setupVideoView to prepare the player. The prepared, completion and click handlers all start or
 * stop one self-reposting progressUpdater on the shared handler, which keeps the seek bar and time
 * labels in step with playback. A wake lock is taken in onResume and released in onPause. Deleting
 * the file notifies the media scanner and returns to MainActivity.
 */
package com.lansanix.musicvideomaster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SaveVideoActivity extends Activity {
    /**
     * Millisecond offset that onPrepared seeks to; 0 means show a still first frame and wait for
     * the user to press play.
     */
    public int playbackPosition = 0;
    /**
     * Created while the activity is constructed on the main thread, so progressUpdater runs there
     * and may touch views directly.
     */
    public Handler handler = new Handler();
    /**
     * Set true in onPause and back to false in onResume.
     */
    public boolean paused = false;
    public boolean shouldResume = true;
    public ImageView playPauseButton, backButton, deleteButton, shareButton, previewButton, yesButton, noButton;
    public LinearLayout dialogLayout;
    public File videoFile;
    public int screenWidth, screenHeight;
    public SeekBar seekBar;
    public TextView dialogText, seekLeftText, seekRightText;
    public PowerManager.WakeLock wakeLock;
    public PowerManager powerManager;
    public DisplayMetrics displayMetrics;
    public VideoView videoView;
    public String videoPath;
    public ProgressDialog progressDialog = null;
    /**
     * Re-posts itself every 1000 ms until removed, so every place that starts it removes pending
     * copies first; otherwise two chains would each tick and reschedule. The max is set on each
     * tick along with the progress, so the bar follows whatever duration the player currently
     * reports.
     */
    public Runnable progressUpdater = new Runnable() {
        public void run() {
            int currentPosition = videoView.getCurrentPosition();
            int totalDuration = videoView.getDuration();
            seekBar.setMax(totalDuration);
            seekBar.setProgress(currentPosition);
            seekLeftText.setText(formatTime(currentPosition));
            seekRightText.setText(formatTime(totalDuration));
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Formats milliseconds as minutes and seconds: 125000 ms gives 2 minutes and 125 − 120 = 5
     * seconds, so "02:05". Minutes are not wrapped into hours, so 3600000 ms gives "60:00", and
     * %02d only pads, so 100 minutes or more print in full.
     */
    @SuppressLint("NewApi")
    public static String formatTime(long timeInMilliSeconds) throws ParseException {
        return String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliSeconds)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds)));
    }

    /**
     * Called from onCreate once videoView, videoPath and screenWidth/screenHeight are set; the
     * video view is stretched to the full screen size rather than to the video's own proportions.
     */
    public void setupVideoView() {
        videoView.setVideoPath(videoPath);
        videoView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // With no saved offset, seeking to 1 ms shows a frame without starting playback;
                // otherwise playback resumes from the stored offset.
                if (playbackPosition == 0) {
                    videoView.seekTo(1);
                } else {
                    videoView.seekTo(playbackPosition);
                    videoView.start();
                }
                // Removing first keeps a single update chain if the player is prepared more than
                // once.
                handler.removeCallbacks(progressUpdater);
                handler.post(progressUpdater);
            }
        });
        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called for it.
                return true;
            }
        });
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Parks the video on its first frame and restores the play icons on both buttons;
                // the update loop stops, so the bar keeps its last value until playback is started
                // again.
                videoView.seekTo(1);
                previewButton.setImageResource(R.drawable.paly_share);
                playPauseButton.setImageResource(R.drawable.pay_bet);
                handler.removeCallbacks(progressUpdater);
            }
        });
    }

    /**
     * Sizes the controls against a 1080x1920 design, scaling each value by widthPixels/1080 and
     * heightPixels/1920 with integer division; on a 720x1280 screen the 70-unit buttons become
     * 720*70/1080 = 46 by 1280*70/1920 = 46 pixels. displayMetrics and the button fields must be
     * set before the call.
     */
    public void layoutPlayerButtons() {
        int itemSize = displayMetrics.widthPixels * 70 / 1080;
        int itemHeight = displayMetrics.heightPixels * 70 / 1920;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(params);

        itemSize = displayMetrics.widthPixels * 70 / 1080;
        itemHeight = displayMetrics.heightPixels * 70 / 1920;
        params = new RelativeLayout.LayoutParams(itemSize, itemHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        deleteButton.setLayoutParams(params);
        // Both buttons receive the same LayoutParams instance, so a later change to params would
        // affect both of them.
        shareButton.setLayoutParams(params);

        itemSize = displayMetrics.widthPixels * 85 / 1080;
        itemHeight = displayMetrics.heightPixels * 85 / 1920;
        params = new RelativeLayout.LayoutParams(itemSize, itemHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        previewButton.setLayoutParams(params);

        itemSize = displayMetrics.widthPixels * 175 / 1080;
        itemHeight = displayMetrics.heightPixels * 175 / 1920;
        params = new RelativeLayout.LayoutParams(itemSize, itemHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        playPauseButton.setLayoutParams(params);
    }

    /**
     * Sizes the delete dialog on the same 1080x1920 scale, so on a 1080x1920 screen the panel is
     * 800x700 and each button 230x95. open must assign dialogText, yesButton, noButton and
     * dialogLayout from the dialog before calling this.
     */
    public void layoutDialogViews() {
        int w = displayMetrics.widthPixels * 230 / 1080;
        int h = displayMetrics.heightPixels * 95 / 1920;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        yesButton.setLayoutParams(params);
        noButton.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // These margins are raw pixels and are not scaled with the screen.
        params.setMargins(25, 0, 25, 0);
        dialogText.setLayoutParams(params);

        w = displayMetrics.widthPixels * 800 / 1080;
        h = displayMetrics.heightPixels * 700 / 1920;

        params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogLayout.setLayoutParams(params);
    }
/**
 * The back key goes to View_ImageActivity rather than to the previous screen; NEW_TASK with
 * CLEAR_TASK empties the current task first, so the started activity becomes its only entry.
 */
@Override
public void onBackPressed()
{

    Intent intent=new Intent(SaveVideoActivity.this, View_ImageActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();
    super.onBackPressed();
}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal must be requested before setContentView, or the window rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cw_activity_save_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backButton = (ImageView) findViewById(R.id.back_ll);
        deleteButton = (ImageView) findViewById(R.id.delete_ll);
        shareButton = (ImageView) findViewById(R.id.share_ll);
        previewButton = (ImageView) findViewById(R.id.ivBtnPreview);
        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only opens the confirmation dialog; the file is removed solely from its yes
                // button.
                open(arg0);
            }
        });
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The back icon just finishes this activity, unlike the back key handled in
                // onBackPressed.
                finish();

            }
        });
        videoView = (VideoView) findViewById(R.id.videoView);
        seekBar = (SeekBar) findViewById(R.id.seekVideo);
        seekLeftText = (TextView) findViewById(R.id.tvSeekLeft);
        seekRightText = (TextView) findViewById(R.id.tvSeekRight);
        playPauseButton = (ImageView) findViewById(R.id.play_pause1);
        // The screen size is read here because layoutPlayerButtons and setupVideoView both depend
        // on it.
        displayMetrics = getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        powerManager = (PowerManager) SaveVideoActivity.this.getSystemService(Context.POWER_SERVICE);
        // Created here, but held only between onResume and onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        layoutPlayerButtons();
        videoPath = null;


        // The "videopath" extra is required: when it is missing, new File below throws
        // NullPointerException.
        videoPath = getIntent().getStringExtra("videopath");

        videoFile = new File(videoPath);
        setupVideoView();
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags trigger a seek; the setProgress calls from progressUpdater
                // arrive with fromUser false, so they do not feed back into seekTo.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }
        });
        // Toggles playback. Pausing stops the update loop and starting re-posts it, and both image
        // buttons swap icons together so they always show the same state.
        previewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(progressUpdater);
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.pay_bet);
                    previewButton.setImageResource(R.drawable.paly_share);
                } else {
                    videoView.start();
                    playPauseButton.setImageResource(R.drawable.pause_bet);
                    previewButton.setImageResource(R.drawable.pause_share);
                    handler.post(progressUpdater);
                }
            }
        });
        // Performs the same toggle as the preview button, so either control can pause or resume.
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(progressUpdater);
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.pay_bet);
                    previewButton.setImageResource(R.drawable.paly_share);
                } else {
                    videoView.start();
                    playPauseButton.setImageResource(R.drawable.pause_bet);
                    previewButton.setImageResource(R.drawable.pause_share);
                    handler.post(progressUpdater);
                }
            }
        });
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is paused so the video does not keep running behind the share chooser.
                if (videoView.isPlaying())
                    videoView.pause();
                Intent videoShare = new Intent(Intent.ACTION_SEND);
                videoShare.setType("video/*");
                videoShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
                videoShare.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    SaveVideoActivity.this.startActivity(videoShare);
                } catch (android.content.ActivityNotFoundException ex) {
                    // When no app handles ACTION_SEND, a short toast is shown instead of the
                    // exception escaping.
                    Toast.makeText(SaveVideoActivity.this, "Sharing Failed. Try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onPause() {
        paused = true;
        // The lock taken in onResume is let go here, so the screen is not held on after leaving.
        wakeLock.release();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The progress loop re-posts itself, so it is stopped with the screen.
        handler.removeCallbacks(progressUpdater);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Paired with the release in onPause; because the lifecycle alternates these two calls,
        // each acquire is matched by one release.
        wakeLock.acquire();
    }

    /**
     * If the video is playing, pauses it before showing the confirmation, with the same icon reset
     * and update-loop stop as a manual pause.
     */
    public void open(View view) {
        if (videoView.isPlaying()) {
            videoView.pause();
            previewButton.setImageResource(R.drawable.paly_share);
            playPauseButton.setImageResource(R.drawable.pay_bet);
            handler.removeCallbacks(progressUpdater);
        }
        final Dialog dialog = new Dialog(SaveVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing the decor background lets the custom layout show without the default dialog
        // backdrop.
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setContentView(R.layout.cw_dialog_delete);
        dialogText = (TextView) dialog.findViewById(R.id.maintext);
        yesButton = (ImageView) dialog.findViewById(R.id.img_btn_yes);
        noButton = (ImageView) dialog.findViewById(R.id.img_btn_no);
        dialogLayout = (LinearLayout) dialog.findViewById(R.id.maindailog);
        // Must follow the findViewById calls above, since layoutDialogViews sizes these fields.
        layoutDialogViews();
        dialogText.setText(this.getResources().getString(R.string.delete_msg));
        yesButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // deleteVideoFile finishes the activity before the dialog is dismissed.
                deleteVideoFile();
                dialog.dismiss();
            }
        });
        noButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Removes the file, tells the media store about the change, then returns to MainActivity and
     * closes this screen. The result of delete is not checked, so the broadcast and the navigation
     * happen either way.
     */
    public void deleteVideoFile() {
        videoFile.delete();

        // From KitKat on, a scan request is sent for the single file path; older versions get a
        // MEDIA_MOUNTED broadcast for the whole external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(videoFile);
            mediaScanIntent.setData(contentUri);
            SaveVideoActivity.this.sendBroadcast(mediaScanIntent);
        } else {
            String externalStoragePathlocation = String.valueOf(Environment.getExternalStorageDirectory());
            SaveVideoActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + externalStoragePathlocation)));
        }

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP removes activities above an existing MainActivity in the task, so that
        // instance is brought forward instead of a new one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
