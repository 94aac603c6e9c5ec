/*
 * Drives the whole make flow with a real ffmpeg run. A theme clip is staged, its length is
 * registered with the shadow media player, and the Make video tap is followed into Make_Video. One
 * test checks the output with the host's ffprobe, one keeps ffmpeg busy first so the command is
 * refused, and one checks progress parsing alone.
 */
package com.lansanix.musicvideomaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The composed picture and the theme clip become a real mp4 through ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class MakeVideoTest {
    /** Picks the first theme's clip and makes the picture in Set_image; returns Make_Video's start. */
    private static Intent readyToMake() throws Exception {
        Robolectric.buildActivity(ThemeActivity.class).setup();
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "theme1.mp4");
        // REPLACE_EXISTING lets every test copy over the same cache file.
        Files.copy(RuntimeEnvironment.getApplication().getAssets().open("video/theme1.mp4"), clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // the host's part: the media player knows the clip's length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(clip.getPath())),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        Set_image setImage = ThemeTest.openSetImage(clip.getPath());

        setImage.findViewById(R.id.makevideo).performClick();
        Intent next = shadowOf(setImage).getNextStartedActivity();
        assertEquals(Make_Video.class.getName(), next.getComponent().getClassName());
        // savedFile is static on Set_image; a non-empty file shows the picture reached disk before
        // Make_Video is started.
        assertTrue(Set_image.savedFile.length() > 0);
        return next;
    }

    @Test
    public void makeVideoTurnsPictureAndClipIntoMp4() throws Exception {
        Intent next = readyToMake();
        // Captured before the run so the folder can be checked as empty after success.
        File temp = Set_image.savedFile.getParentFile();
        Make_Video making = Robolectric.buildActivity(Make_Video.class, next).setup().get();
        // Moves the looper clock forward one second, so main-looper posts delayed by up to that
        // much get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // A real encode can be slow, so up to two minutes are allowed for SaveVideoActivity to
        // start.
        Idle.until(() -> shadowOf(making).peekNextStartedActivity() != null, 120000);
        Intent saved = shadowOf(making).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), saved.getComponent().getClassName());
        File video = new File(saved.getStringExtra("videopath"));
        // MusicVideoMaster and MyCreation are the app_name and video strings that
        // MakeVideoClickListener joins into the folder path.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MusicVideoMaster/MyCreation"), video.getParentFile());
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath()).start();
        // Needs ffprobe on the host PATH; csv=p=0 prints one codec type per stream, so the file
        // must hold exactly one video stream and then one audio stream.
        assertEquals("video\naudio", new String(probe.getInputStream().readAllBytes()).trim());
        // The success handler emptied the temp folder.
        assertEquals(0, temp.listFiles().length);
        // At least one progress line was parsed and shown.
        assertNotEquals("0%", ((TextView) making.findViewById(R.id.tv1)).getText().toString());
        assertTrue(making.isFinishing());
    }

    @Test
    public void refusedCommandIsToldAndClosesTheScreen() throws Exception {
        Intent next = readyToMake();
        // An array so the anonymous handler can set it.
        boolean[] done = {false};
        // another command still runs for three seconds
        FFmpeg.getInstance(RuntimeEnvironment.getApplication()).execute(new String[]{"-re", "-f", "lavfi", "-i", "anullsrc", "-t", "3", "-f", "null", "-"},
                new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFinish() {
                        done[0] = true;
                    }
                });
        // Started while that command still runs, so its own command cannot run, and the test
        // expects the toast from FfmpegExecuteHandler.onFailure.
        Make_Video making = Robolectric.buildActivity(Make_Video.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Idle.until(making::isFinishing, 10000);
        assertEquals("Video could not be made", ShadowToast.getTextOfLatestToast());
        // Waits for the busy command to end so it cannot block commands in later tests.
        Idle.until(() -> done[0], 30000);
    }

    @Test
    public void parseProgressTakesLastTimeOfLineAgainstDuration() {
        // Creates the activity without running its lifecycle, so only the fields set here matter.
        Make_Video making = Shadow.newInstanceOf(Make_Video.class);
        making.videoDurationSeconds = 181;
        // Only the last time counts: 00:01:30.50 is 90.5 s, and 90.5 / 181 = 0.5, which gives 50.
        assertEquals(50, making.parseProgress("frame=1 time=00:00:10.00 bitrate=1 time=00:01:30.50 speed=1x"));
        // A line with no time returns the previous value, not 0.
        assertEquals(50, making.parseProgress("Stream mapping:"));
        // parseProgress itself stores its result in lastProgress.
        assertEquals(50, making.lastProgress);
        // An elapsed time of zero gives 0.
        assertEquals(0, making.parseProgress("size=0kB time=00:00:00.00"));
    }
}
