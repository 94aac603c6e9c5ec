/*
 * Exercises SaveVideoActivity, View_ImageActivity and ShareActivity against real files in the
 * videos folder. The two players share one helper because their view ids differ only by a suffix
 * and are looked up by name. A second helper checks that the wake lock follows pause and resume,
 * and that the progress updater is gone once the screen is destroyed.
 */
package com.lansanix.musicvideomaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The new-video player, the creations grid and the creation player. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
    /**
     * The folder MakeVideoClickListener writes to, with app_name and video as MusicVideoMaster and
     * MyCreation.
     */
    private final File videos = new File(Environment.getExternalStorageDirectory(), "MusicVideoMaster/MyCreation");

    /** A made video in the videos folder: a copy of a theme clip (over 10 KB). */
    private File video(String name) throws Exception {
        // Has no effect when the folder already exists; Files.write then replaces any file of the
        // same name.
        videos.mkdirs();
        File file = new File(videos, name);
        // A real clip, so the players can load it and the grid's size filter keeps it.
        Files.write(file.toPath(), RuntimeEnvironment.getApplication().getAssets().open("video/theme1.mp4").readAllBytes());
        return file;
    }

    private static boolean shows(ImageView view, int drawable) {
        // Drawables loaded from one resource share a constant state, so equal states show which
        // icon the view holds.
        return view.getDrawable().getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
    }

    /** Plays, pauses, shares and deletes (no, then yes) through the player's own buttons. */
    private void usePlayer(Activity player, String suffix, File file, Class<?> afterDelete) {
        String pkg = player.getPackageName();
        // Ids are found by name: play_pause1 plus "_share" gives play_pause1_share in
        // ShareActivity, and an empty suffix gives SaveVideoActivity's id.
        ImageView playPause = player.findViewById(player.getResources().getIdentifier("play_pause1" + suffix, "id", pkg));
        ImageView preview = player.findViewById(player.getResources().getIdentifier("ivBtnPreview" + suffix, "id", pkg));
        VideoView video = player.findViewById(player.getResources().getIdentifier("videoView" + suffix, "id", pkg));
        // The player has to open exactly the file named in its intent.
        assertEquals(file.getAbsolutePath(), shadowOf(video).getVideoPath());

        playPause.performClick();
        assertTrue(video.isPlaying());
        // While playing, both the play button and the preview overlay show pause icons; once
        // paused, both return to play icons.
        assertTrue(shows(playPause, R.drawable.pause_bet) && shows(preview, R.drawable.pause_share));
        playPause.performClick();
        assertFalse(video.isPlaying());
        assertTrue(shows(playPause, R.drawable.pay_bet) && shows(preview, R.drawable.paly_share));

        player.findViewById(player.getResources().getIdentifier("share_ll" + suffix, "id", pkg)).performClick();
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Shared as a file URI built from the path.
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));

        int delete = player.getResources().getIdentifier("delete_ll" + suffix, "id", pkg);
        player.findViewById(delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog and keeps the file; yes deletes it, starts afterDelete and finishes
        // the player.
        dialog.findViewById(R.id.img_btn_no).performClick();
        assertTrue(file.exists());
        player.findViewById(delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_btn_yes).performClick();
        assertFalse(file.exists());
        // After a delete the new-video player returns to the menu and the creation player returns
        // to the grid.
        assertEquals(afterDelete.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    /** Plays, then goes back: the wake lock is let go while paused, and the progress loop ends with the screen. */
    private static void playThenLeave(ActivityController<? extends Activity> controller, String suffix,
            PowerManager.WakeLock lock, Handler handler, Runnable updater) {
        Activity player = controller.get();
        player.findViewById(player.getResources().getIdentifier("play_pause1" + suffix, "id", player.getPackageName())).performClick();
        // Playing posts the progress updater to the player's handler.
        assertTrue(handler.hasCallbacks(updater));
        controller.pause();
        // Pausing the screen lets go of the wake lock, and resuming takes it again.
        assertFalse(lock.isHeld());
        controller.resume();
        assertTrue(lock.isHeld());
        player.onBackPressed();
        // Runs the rest of the lifecycle that Back leads to; after destroy the lock is free and no
        // updater is queued.
        controller.pause().stop().destroy();
        assertFalse(lock.isHeld());
        assertFalse(handler.hasCallbacks(updater));
    }

    @Test
    public void newVideoPlayerPlaysSharesAndDeletes() throws Exception {
        File file = video("new.mp4");
        Intent intent = new Intent().putExtra("videopath", file.getAbsolutePath());
        usePlayer(Robolectric.buildActivity(SaveVideoActivity.class, intent).setup().get(), "", file, MainActivity.class);
        // A fresh instance, because the first one finished after the delete.
        ActivityController<SaveVideoActivity> again = Robolectric.buildActivity(SaveVideoActivity.class, intent).setup();
        playThenLeave(again, "", again.get().wakeLock, again.get().handler, again.get().progressUpdater);
    }

    @Test
    public void creationsGridListsBigMp4sAndOpensTheTappedOne() throws Exception {
        File listed = video("made.mp4");
        // 5000 bytes is under the 10 KB minimum, so this mp4 must be left out.
        Files.write(new File(videos, "small.mp4").toPath(), new byte[5000]);
        // Big enough, but not an mp4, so it is left out by its extension.
        Files.write(new File(videos, "notes.txt").toPath(), new byte[20000]);
        ActivityController<View_ImageActivity> controller = Robolectric.buildActivity(View_ImageActivity.class).setup();
        View_ImageActivity grid = controller.get();
        RecyclerView cells = grid.findViewById(R.id.rcv_view_image);
        // The adapter and first cell appear only after background work, so the test waits for
        // both.
        Idle.until(() -> cells.getAdapter() != null && cells.findViewHolderForAdapterPosition(0) != null, 10000);

        // imagePaths is static and holds only the large mp4.
        assertEquals(Arrays.asList(listed.getAbsolutePath()), View_ImageActivity.imagePaths);
        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(listed.getAbsolutePath(), open.getStringExtra("filepath"));
        // The position travels as text, "0" for the first cell.
        assertEquals("0", open.getStringExtra("position"));
        controller.pause();
        // Pausing the grid lets go of its wake lock too.
        assertFalse(grid.wakeLock.isHeld());
    }

    @Test
    public void creationPlayerPlaysSharesAndDeletes() throws Exception {
        File file = video("made.mp4");
        Intent intent = new Intent().putExtra("filepath", file.getAbsolutePath()).putExtra("position", "0");
        usePlayer(Robolectric.buildActivity(ShareActivity.class, intent).setup().get(), "_share", file, View_ImageActivity.class);
        ActivityController<ShareActivity> again = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        playThenLeave(again, "_share", again.get().wakeLock, again.get().handler, again.get().progressUpdater);
    }
}
