/*
 * Shows a fullscreen start screen, starts OneSignal notifications and begins loading an AdMob
 * interstitial, then hands control to a SplashDelayRunnable after splashDelay milliseconds. The ad
 * is built in two steps that must run in order: loadInterstitialAd creates it and loadAdRequest
 * starts the load. showInterstitialAd can be called at any time and shows the ad only once it has
 * loaded.
 */
package com.lansanix.musicvideomaster;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

import unnamed.FirstInterstitialListener;
import unnamed.SplashDelayRunnable;

public class FirstActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before the splash runnable runs, so 5000 means five seconds; being
     * static, a change applies to every later onCreate.
     */
    public static int splashDelay = 5000;
    public InterstitialAd interstitialAd;


    /**
     * Must run before loadAdRequest, which does nothing while interstitialAd is still null.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(FirstActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        interstitialAd.setAdListener(new FirstInterstitialListener(this));
    }

    public void loadAdRequest() {
        if (interstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            interstitialAd.loadAd(adRequest);
        }
    }

    public void showInterstitialAd() {
        if (interstitialAd != null) {
            // show() is only called when isLoaded() returns true; otherwise this method does
            // nothing.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);


        // Notifications that arrive while the app is in the foreground are shown as system
        // notifications, and the device is unsubscribed when the user turns notifications off.
        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        builder.init();



        loadInterstitialAd();
        loadAdRequest();

        // The Handler is created on the main thread, so the runnable later runs on that thread
        // with this activity as its argument.
        Handler splashhandler = new Handler();
        splashhandler.postDelayed(new SplashDelayRunnable(this), splashDelay);
    }
}
