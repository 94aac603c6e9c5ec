package com.lansanix.musicvideomaster;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.FirstInterstitialListener;
import unnamed.SplashDelayRunnable;
import unnamed.ip;
import unnamed.mp;
import unnamed.yVa;

public class FirstActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before SplashDelayRunnable runs. It is static, so changing it affects
     * every later FirstActivity.
     */
    public static int splashDelay = 5000;
    public mp interstitialAd;


    public void loadInterstitialAd() {
        interstitialAd = new mp(FirstActivity.this);
        interstitialAd.a(getResources().getString(R.string.admob_inter));
        interstitialAd.a(new FirstInterstitialListener(this));
    }

    public void loadAdRequest() {
        if (interstitialAd != null) {
            ip adRequest = new ip.a()
                    .a();

            interstitialAd.a(adRequest);
        }
    }

    public void showInterstitialAd() {
        if (interstitialAd != null) {
            // c() is only called when b() returns true; otherwise this method does nothing.
            if (interstitialAd.b()) {
                interstitialAd.c();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);


        yVa.a builder = yVa.n(this);
        builder.a(yVa.l.Notification);
        builder.a(true);
        builder.a();



        // Order matters: loadAdRequest does nothing until loadInterstitialAd has set
        // interstitialAd.
        loadInterstitialAd();
        loadAdRequest();

        // The handler is created on the main thread inside onCreate, so the runnable also runs on
        // that thread, splashDelay ms (5000 by default) after this call.
        Handler splashhandler = new Handler();
        splashhandler.postDelayed(new SplashDelayRunnable(this), splashDelay);
    }
}
