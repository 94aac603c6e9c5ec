/*
 * Plays a video whose path arrives in the "filepath" extra, with a seek bar, play/pause and
 * preview toggles, a share action and a confirmed delete. onCreate wires the buttons and the wake
 * lock, sizes the controls from the display metrics, reads the extras and calls setupVideoView.
 * From then on, the prepared, completion and toggle handlers start and stop the repeating
 * progressUpdater on the shared handler, which refreshes the seek bar and time labels once a
 * second. The wake lock is acquired in onResume and released in onPause. Deleting updates the
 * media store and returns to View_ImageActivity.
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

public class ShareActivity extends Activity {
    /**
     * Millisecond offset used when the player is prepared: 0 shows a still frame, and any other
     * value seeks there and plays.
     */
    public int playbackPosition = 0;
    /**
     * Bound to the main thread when the activity is constructed, so the updater may change views.
     */
    public Handler handler = new Handler();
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
    /**
     * videoPath comes from the "filepath" extra and position from the "position" extra.
     */
    public String videoPath, position;
    public ProgressDialog progressDialog = null;
    /**
     * Each run reads the player's current position and duration, pushes both to the seek bar and
     * the time labels, then schedules itself again in 1000 ms. Callers remove it before posting so
     * that only one chain is queued.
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
     * Converts milliseconds to a zero-padded minutes:seconds string. For 61500 ms, minutes are 1
     * and seconds 61 − 60 = 1, giving "01:01", and the leftover 500 ms is dropped. Hours are
     * folded into minutes, so 5400000 ms prints "90:00".
     */
    @SuppressLint("NewApi")
    public static String formatTime(long timeInMilliSeconds) throws ParseException {
        return String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliSeconds)
                        - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(timeInMilliSeconds)));
    }

    /**
     * Points the VideoView at videoPath, stretches it to the full screen size and installs the
     * prepare, error and completion listeners; videoPath and the screen size must be set before
     * the call.
     */
    public void setupVideoView() {
        videoView.setVideoPath(videoPath);
        videoView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (playbackPosition == 0) {
                    videoView.seekTo(1); //for showing it the first frame of the video
                } else {
                    // The seek is issued before start, so playback is requested from the stored
                    // offset.
                    videoView.seekTo(playbackPosition);
                    videoView.start();
                }
                // Clearing before posting ensures that a repeated prepare does not leave two
                // update chains running.
                handler.removeCallbacks(progressUpdater);
                handler.post(progressUpdater);
            }
        });
        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Claiming the error as handled suppresses VideoView's default error dialog and
                // keeps the completion listener from firing for the failure.
                return true;
            }
        });
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the video ends it is parked on its first frame, both buttons go back to
                // play icons, and the update loop stops until playback starts again.
                videoView.seekTo(1);
                previewButton.setImageResource(R.drawable.paly_share);
                playPauseButton.setImageResource(R.drawable.pay_bet);
                handler.removeCallbacks(progressUpdater);
            }
        });
    }

    /**
     * Each control is scaled from a 1080x1920 reference with integer division; the 175-unit
     * play/pause button on a 1440x2560 screen becomes 1440*175/1080 = 233 by 2560*175/1920 = 233
     * pixels. displayMetrics and all four buttons must be assigned first.
     */
    public void layoutPlayerButtons() {

        int buttonWidth = displayMetrics.widthPixels * 70 / 1080;
        int buttonHeight = displayMetrics.heightPixels * 70 / 1920;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        backButton.setLayoutParams(params);

        buttonWidth = displayMetrics.widthPixels * 70 / 1080;
        buttonHeight = displayMetrics.heightPixels * 70 / 1920;
        params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        deleteButton.setLayoutParams(params);
        // Delete and share share one params object, so they are always sized identically.
        shareButton.setLayoutParams(params);

        buttonWidth = displayMetrics.widthPixels * 85 / 1080;
        buttonHeight = displayMetrics.heightPixels * 85 / 1920;
        params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        previewButton.setLayoutParams(params);

        buttonWidth = displayMetrics.widthPixels * 175 / 1080;
        buttonHeight = displayMetrics.heightPixels * 175 / 1920;
        params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        playPauseButton.setLayoutParams(params);
    }

    /**
     * Lays out the delete dialog on the same 1080x1920 scale: each yes/no button is 230x95 units
     * and the panel 800x700, while the text wraps its content with fixed 25-pixel side margins.
     * open must assign the four dialog fields before calling this.
     */
    public void layoutDialogViews() {
        int buttonWidth = displayMetrics.widthPixels * 230 / 1080;
        int buttonHeight = displayMetrics.heightPixels * 95 / 1920;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        yesButton.setLayoutParams(params);
        noButton.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.setMargins(25, 0, 25, 0);
        dialogText.setLayoutParams(params);

        buttonWidth = displayMetrics.widthPixels * 800 / 1080;
        buttonHeight = displayMetrics.heightPixels * 700 / 1920;

        params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogLayout.setLayoutParams(params);
    }

    @Override
    public void onBackPressed() {


        // The back key only closes this screen, returning to whatever the task holds beneath it.
        finish();
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cw_activty_share);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        backButton = (ImageView) findViewById(R.id.back_ll_share);
        deleteButton = (ImageView) findViewById(R.id.delete_ll_share);
        shareButton = (ImageView) findViewById(R.id.share_ll_share);
        previewButton = (ImageView) findViewById(R.id.ivBtnPreview_share);
        powerManager = (PowerManager) ShareActivity.this.getSystemService(Context.POWER_SERVICE);
        // The lock exists from onCreate on, before onResume first acquires it.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                open(arg0);
            }
        });
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The back icon, unlike the back key, opens View_ImageActivity; CLEAR_TOP drops
                // any activities above an existing instance in the task.
                Intent intent = new Intent(getApplicationContext(), View_ImageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

            }
        });
        videoView = (VideoView) findViewById(R.id.videoView_share);
        seekBar = (SeekBar) findViewById(R.id.seekVideo_share);
        playPauseButton = (ImageView) findViewById(R.id.play_pause1_share);
        seekLeftText = (TextView) findViewById(R.id.tvSeekLeft_share);
        seekRightText = (TextView) findViewById(R.id.tvSeekRight_share);
        displayMetrics = getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Runs after displayMetrics is read and the four buttons are found, since the sizing reads
        // both.
        layoutPlayerButtons();


        // getExtras() must be non-null and contain "filepath"; a missing path makes new File throw
        // NullPointerException below.
        videoPath = getIntent().getExtras().getString("filepath");
        position = getIntent().getExtras().getString("position");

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
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
                // Only touch-driven changes seek; the programmatic updates from progressUpdater
                // report fromUser as false.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }
        });
        // Toggles between play and pause. The update loop is removed on every click and re-posted
        // only when playback starts, and both buttons switch icons together.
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
        // Behaves exactly like the preview button, so the two controls are interchangeable.
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(progressUpdater);
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.pay_bet);
                    previewButton.setImageResource(R.drawable.paly_share);
                } else {
                    videoView.start(); //video starts playing
                    playPauseButton.setImageResource(R.drawable.pause_bet);
                    previewButton.setImageResource(R.drawable.pause_share);
                    handler.post(progressUpdater);
                }
            }
        });
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops playback before the share chooser covers the screen.
                if (videoView.isPlaying())
                    videoView.pause();
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("video/*");
                i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
                i.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    ShareActivity.this.startActivity(i);
                } catch (android.content.ActivityNotFoundException ex) {
                    // If no activity accepts ACTION_SEND, the exception is caught and a toast is
                    // shown.
                    Toast.makeText(ShareActivity.this, "Sharing Failed. Try again.", Toast.LENGTH_SHORT).show();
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
        // Matches the release in onPause, so the lock is held only while the activity is in the
        // foreground.
        wakeLock.acquire();
    }

    /**
     * If the video is running, stops it first with the same icon and update-loop reset as a manual
     * pause, then shows the yes/no confirmation.
     */
    public void open(View view) {
        if (videoView.isPlaying()) {
            videoView.pause();
            previewButton.setImageResource(R.drawable.paly_share);
            playPauseButton.setImageResource(R.drawable.pay_bet);
            handler.removeCallbacks(progressUpdater);
        }
        final Dialog dialog = new Dialog(ShareActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent decor background removes the standard dialog backdrop around the custom
        // layout.
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setContentView(R.layout.cw_dialog_delete);
        dialogText = (TextView) dialog.findViewById(R.id.maintext);
        yesButton = (ImageView) dialog.findViewById(R.id.img_btn_yes);
        noButton = (ImageView) dialog.findViewById(R.id.img_btn_no);
        dialogLayout = (LinearLayout) dialog.findViewById(R.id.maindailog);
        // Runs after the dialog's views are looked up, because it sizes those fields.
        layoutDialogViews();
        dialogText.setText(this.getResources().getString(R.string.delete_msg));
        yesButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // deleteVideoFile also finishes the activity; dismissing afterwards still closes
                // the dialog window.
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
     * Deletes the file without checking the result, updates the media store, then opens
     * View_ImageActivity and finishes, so this screen is left after every delete attempt.
     */
    public void deleteVideoFile() {
        videoFile.delete();
        // Before KitKat, a MEDIA_MOUNTED broadcast for the whole external storage root triggers
        // the rescan; from KitKat on, only the single file is scanned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            String externalStoragePathlocation = String.valueOf(Environment.getExternalStorageDirectory());
            ShareActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + externalStoragePathlocation)));
        } else {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(videoFile);
            mediaScanIntent.setData(contentUri);
            ShareActivity.this.sendBroadcast(mediaScanIntent);

        }

        // CLEAR_TOP with NEW_TASK brings an existing View_ImageActivity forward and drops whatever
        // sat above it.
        Intent intent = new Intent(getApplicationContext(), View_ImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
