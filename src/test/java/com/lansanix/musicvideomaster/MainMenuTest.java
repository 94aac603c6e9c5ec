/*
 * Each test gets a fully set-up MainActivity, taps real buttons with performClick and reads each
 * started intent from the activity's shadow. Web links are compared as parsed URIs. The Back
 * dialog is reached as the latest shown dialog, with the looper idled so its button handlers run.
 */
package com.lansanix.musicvideomaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main menu's buttons, each tapped as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh menu with an
     * empty queue of started activities.
     */
    private final MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Must match what the code builds from getPackageName, so the test build's application id has
     * to be this package.
     */
    private final String storePage = "https://play.google.com/store/apps/details?id=com.lansanix.musicvideomaster";

    private Intent tap(int id) {
        menu.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so consecutive taps each see only
        // their own start.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void startAndMyCreationOpenTheirScreens() {
        assertEquals(ThemeActivity.class.getName(), tap(R.id.btn_start).getComponent().getClassName());
        assertEquals(View_ImageActivity.class.getName(), tap(R.id.btn_mycreation).getComponent().getClassName());
    }

    @Test
    public void linksOpenTheirWebAddresses() {
        int[] buttons = {R.id.privacypolicy, R.id.moreapp, R.id.rateus};
        // Lines up with buttons by index; the first two are read from string resources, so the
        // test follows edits to them.
        String[] addresses = {menu.getString(R.string.privacy_policy_url), menu.getString(R.string.more_apps_url), storePage};
        for (int i = 0; i < buttons.length; i++) {
            Intent intent = tap(buttons[i]);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(addresses[i]), intent.getData());
        }
    }

    @Test
    public void shareAppSendsBannerThroughFileProviderWithStoreLink() {
        Intent chooser = tap(R.id.shareapp);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(storePage, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI from the app's provider, not a file URI.
        assertEquals("content", stream.getScheme());
        assertEquals("com.lansanix.musicvideomaster.provider", stream.getAuthority());
        // shareImage writes the banner to image.png in the external cache; a length of zero would
        // mean nothing was written.
        File image = new File(menu.getExternalCacheDir(), "image.png");
        assertTrue(image.length() > 0);
    }

    @Test
    public void backAsksThenRatesOrExits() {
        menu.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks post their callbacks, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Intent rate = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(storePage), rate.getData());

        // A second Back shows a new dialog, which is again taken as the latest one.
        menu.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }
}
