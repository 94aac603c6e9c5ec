/*
 * Robolectric tests drive ThemeActivity and Set_image through the theme flow. Tapping a grid item
 * copies its clip out of assets and starts an image pick for result. A replayed result decodes the
 * photo into the static ImageHolder.bitmap and starts Set_image with the clip's path, and
 * Set_image masks that photo and lets it be dragged. Results are fed back through receiveResult on
 * the recorded pick intent, so the pick tests first run tapFirstTheme. The download test serves
 * its clips from a local HttpServer, and copies, loads and downloads are awaited with Idle.until.
 */
package com.lansanix.musicvideomaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.ImageHolder;

/** Theme picker, photo pick, Set image, online theme download. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    /**
     * JUnit makes a new instance per test method, so each test gets a freshly created, started and
     * resumed ThemeActivity.
     */
    private final ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class).setup();
    private final ThemeActivity themes = controller.get();

    private File downloadFolder() {
        // Every clip assertion resolves against this folder: external storage, then the app's
        // name, then .downloadvideo1.
        return new File(Environment.getExternalStorageDirectory(), themes.getString(R.string.app_name) + "/.downloadvideo1");
    }

    /** Taps the first theme and waits for its clip to be copied; returns the picker request. */
    private ShadowActivity.IntentForResult tapFirstTheme() throws Exception {
        RecyclerView grid = themes.findViewById(R.id.rcv_view_image1);
        // The grid must show one item per file in the assets' video folder.
        assertEquals(themes.getAssets().list("video").length, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The clip copy ends after the tap returns, so the test waits until a for-result start has
        // been recorded.
        Idle.until(() -> shadowOf(themes).peekNextStartedActivityForResult() != null, 10000);
        // The picker intent is also queued as a plain start. It is drained here so that later
        // getNextStartedActivity calls see only what comes after, such as Set_image.
        shadowOf(themes).getNextStartedActivity();
        return shadowOf(themes).getNextStartedActivityForResult();
    }

    /**
     * The top height/3 rows are blue and the rest red, so a rotation shows where blue ends up. For
     * 40×20 that is rows 0 to 5.
     */
    static Bitmap photo(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int y = 0; y < height / 3; y++) {
            for (int x = 0; x < width; x++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        return photo;
    }

    @Test
    public void tapCopiesThemeClipAndOpensImagePicker() throws Exception {
        ShadowActivity.IntentForResult pick = tapFirstTheme();
        assertEquals(8, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File clip = new File(downloadFolder(), "theme1.mp4");
        // The first item is expected to be theme1.mp4, copied byte for byte into the download
        // folder.
        assertArrayEquals(themes.getAssets().open("video/theme1.mp4").readAllBytes(), Files.readAllBytes(clip.toPath()));
        // the picker covers the screen: the wake lock is let go, and taken again on return
        controller.pause();
        assertFalse(themes.wakeLock.isHeld());
        controller.resume();
        assertTrue(themes.wakeLock.isHeld());
    }

    @Test
    public void pickedPhotoIsHalvedTurnedByExifAndOpensSetImage() throws Exception {
        ShadowActivity.IntentForResult pick = tapFirstTheme();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo(40, 20).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // EXIF orientation 6 means the image must be turned 90° clockwise for display.
        // saveAttributes writes it into the JPEG's own header.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        shadowOf(themes).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick must start nothing.
        assertNull(shadowOf(themes).getNextStartedActivity());

        // ImageHolder.bitmap is static and outlives activities. Clearing it ensures the next
        // checks read a bitmap set by this result.
        ImageHolder.bitmap = null;
        shadowOf(themes).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // decoded at half size, then turned a quarter clockwise: the blue top third ends on the right
        Bitmap turned = ImageHolder.bitmap;
        // Trace: 40×20 decoded at half is 20×10, and the quarter turn swaps the sides to 10×20.
        assertEquals(10, turned.getWidth());
        assertEquals(20, turned.getHeight());
        // x=9 is the rightmost column, where the original top rows land. x=0 holds red from the
        // old bottom, both read at mid-height y=10.
        assertTrue(Color.blue(turned.getPixel(9, 10)) > Color.red(turned.getPixel(9, 10)));
        assertTrue(Color.red(turned.getPixel(0, 10)) > Color.blue(turned.getPixel(0, 10)));
        Intent setImage = shadowOf(themes).getNextStartedActivity();
        assertEquals(Set_image.class.getName(), setImage.getComponent().getClassName());
        // These three extras are what Set_image receives. openSetImage below builds the same ones.
        assertEquals(new File(downloadFolder(), "theme1.mp4").getAbsolutePath(), setImage.getStringExtra("musicpath"));
        assertEquals(0, setImage.getIntExtra("position", -1));
        assertFalse(setImage.getBooleanExtra("flagbool", true));

        // a picker whose provider gives no file path: the picture comes unturned
        Uri content = Uri.parse("content://photos/1");
        // The cursor reports a row but gives -1 for every column, so no file path can be read from
        // it. The picture can only come from the stream registered below.
        shadowOf(themes.getContentResolver()).setCursor(content, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String columnName) {
                return -1;
            }

            @Override
            public void close() {
            }
        });
        shadowOf(themes.getContentResolver()).registerInputStream(content, new FileInputStream(file));
        shadowOf(themes).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(content));
        // With no EXIF turn, the half-size 20×10 decode keeps its width of 20.
        assertEquals(20, ImageHolder.bitmap.getWidth());
        assertEquals(Set_image.class.getName(), shadowOf(themes).getNextStartedActivity().getComponent().getClassName());

        // not a picture: the user is told and stays here
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "no picture".getBytes());
        // Text bytes do not decode as an image, so no Set_image starts and a toast shows the fixed
        // message.
        shadowOf(themes).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertNull(shadowOf(themes).getNextStartedActivity());
        assertEquals("Image could not be loaded", ShadowToast.getTextOfLatestToast());
    }

    static Set_image openSetImage(String clip) {
        // A 300×400 photo is placed in ImageHolder beforehand because Set_image is opened
        // directly, skipping the picker.
        ImageHolder.bitmap = photo(300, 400);
        Intent intent = new Intent().putExtra("musicpath", clip).putExtra("position", 0).putExtra("flagbool", false);
        return Robolectric.buildActivity(Set_image.class, intent).setup().get();
    }

    @Test
    public void setImageShowsBackgroundAndMaskedPhotoThatDrags() throws Exception {
        Set_image setImage = openSetImage("theme1.mp4");
        ImageView background = setImage.findViewById(R.id.bg_img);
        // The background is set after setup returns, so the test waits for its drawable.
        Idle.until(() -> background.getDrawable() != null, 10000);

        Mask_ImageView photo = setImage.findViewById(R.id.img_edit);
        Bitmap masked = photo.getBitmap();
        // The masked photo takes the width of the activity's scaled mask.
        assertEquals(setImage.scaledMask.getWidth(), masked.getWidth());
        // theme1's mask keeps the photo in its middle and clears the border
        assertEquals(0, Color.alpha(masked.getPixel(2, 2)));
        assertEquals(255, Color.alpha(masked.getPixel(masked.getWidth() / 2, masked.getHeight() / 2)));

        // A drag from (100,100) to (160,200), all at one timestamp. After ACTION_UP the view's
        // bitmap must differ from the one read before.
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 160, 200, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 160, 200, 0));
        assertFalse(masked.sameAs(photo.getBitmap()));
    }

    @Test
    public void onlineThemeDownloadsOverHttp() throws Exception {
        // 20000 zero bytes with one marker at index 100, so a download of the right length but
        // wrong content still fails the compare.
        byte[] clip = new byte[20000];
        clip[100] = 7;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/online.mp4");
            // Only /online.mp4 exists. Anything else gets 404 with length -1, which in HttpServer
            // means no body is sent.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? clip.length : -1);
            if (found) {
                exchange.getResponseBody().write(clip);
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            themes.downloadAndOpen(0, base + "missing.mp4", true);
            // ThemeActivity.download is static. The test waits for it to turn true, then checks
            // that the 404 left no file and no localPath.
            Idle.until(() -> ThemeActivity.download, 10000);
            assertFalse(new File(downloadFolder(), "missing.mp4").exists());
            assertNull(themes.localPath);

            themes.downloadAndOpen(0, base + "online.mp4", true);
            // localPath turning non-null marks the finished download, whose bytes must match the
            // served clip exactly.
            Idle.until(() -> themes.localPath != null, 10000);
            assertArrayEquals(clip, Files.readAllBytes(new File(downloadFolder(), "online.mp4").toPath()));
        } finally {
            // stop(0) closes at once, and the finally runs it even when an assertion fails.
            server.stop(0);
        }
    }
}
