/*
 * Home screen that starts fullscreen and keeps the screen on, asks for storage permissions on API
 * 23 and above, and loads a banner ad and an interstitial. It wires six image buttons to listener
 * objects, each built with this activity. shareImage writes the bundled banner image to a PNG in
 * the external cache and offers it, with a Play Store link, through a share chooser. Pressing back
 * opens a rate-or-exit dialog instead of closing the screen.
 */
package com.lansanix.musicvideomaster;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ExitClickListener;
import unnamed.MainInterstitialListener;
import unnamed.MoreAppClickListener;
import unnamed.MyCreationClickListener;
import unnamed.PrivacyPolicyClickListener;
import unnamed.RateNowClickListener;
import unnamed.RateUsClickListener;
import unnamed.ShareAppClickListener;
import unnamed.StartClickListener;

public class MainActivity extends AppCompatActivity {
    /**
     * These are assigned in onCreate and stay null until then.
     */
    public ImageView btnStart, btnMyCreation, btnPrivacyPolicy, btnShareApp, btnMoreApp, btnRateUs;
    /**
     * Holds the Uri from the most recent shareImage call.
     */
    public Uri shareUri;
    public InterstitialAd interstitialAd;
    /**
     * Same two-step pattern as the start screen; it must be called before loadAdRequest.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        interstitialAd.setAdListener(new MainInterstitialListener(this));
    }

    public void loadAdRequest() {
        if (interstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            interstitialAd.loadAd(adRequest);

        }
    }
    /**
     * Does nothing when the ad has not finished loading, and it does not start a new load.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Each call overwrites the same image.png in the external cache directory, so only one shared
     * copy exists at a time.
     */
    public final void shareImage() {

        Bitmap b = BitmapFactory.decodeResource(this.getResources(), R.mipmap.banner);
        File f = new File(getExternalCacheDir() + "/" + "image" + ".png");

        try {
            FileOutputStream fot = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 100 is ignored by the encoder.
            b.compress(Bitmap.CompressFormat.PNG, 100, fot);
            fot.flush();
            fot.close();

        } catch (Exception e) {
            // Any write failure is rethrown unchecked, so no share intent is started.
            throw new RuntimeException(e);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The link is built from the package name, so it follows whatever id the app is installed
        // under.
        String shareBody1 = "https://play.google.com/store/apps/details?id=" + getPackageName();

        intent.putExtra(Intent.EXTRA_TEXT, shareBody1);

        // On API 23 and above a content Uri is used, and the authority "<package>.provider" must
        // match a declared FileProvider or getUriForFile throws; older versions get a plain file
        // Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            shareUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", f);

        } else {

            shareUri = Uri.fromFile(f);
        }

        intent.putExtra(Intent.EXTRA_STREAM, shareUri);

        // The chooser makes the user pick a target on every share instead of reusing a default
        // app.
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }
    @Override
    public void onBackPressed() {
        // super is not called, so back never closes this screen directly; leaving goes through the
        // dialog's buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title);
        builder.setMessage(R.string.message);
        builder.setIcon(R.drawable.fivestar);
        builder.setPositiveButton(R.string.ratenow, new RateNowClickListener(this));
        builder.setNegativeButton(R.string.exit, new ExitClickListener(this));

        builder.create().show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Only write permission is checked, but both write and read are requested; request code 1
        // is not checked anywhere in this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }

        // The banner loads on its own, separately from the interstitial.
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());


        loadInterstitialAd();
        loadAdRequest();


        btnStart = (ImageView) findViewById(R.id.btn_start);
        btnMyCreation = (ImageView) findViewById(R.id.btn_mycreation);
        btnPrivacyPolicy = findViewById(R.id.privacypolicy);
        btnShareApp = findViewById(R.id.shareapp);
        btnMoreApp = findViewById(R.id.moreapp);
        btnRateUs = findViewById(R.id.rateus);


        // Clicks have no effect until these listeners are set.
        btnStart.setOnClickListener(new StartClickListener(this));
        btnMyCreation.setOnClickListener(new MyCreationClickListener(this));
        btnPrivacyPolicy.setOnClickListener(new PrivacyPolicyClickListener(this));
        btnShareApp.setOnClickListener(new ShareAppClickListener(this));
        btnMoreApp.setOnClickListener(new MoreAppClickListener(this));
        btnRateUs.setOnClickListener(new RateUsClickListener(this));
    }

}
