/*
 * Prepares a masked photo before video creation. onCreate reads the music path, theme position and
 * a skip flag from the intent extras, and loads the mask asset at that position from the "mask"
 * asset folder. Unless the flag says to skip it, the matching theme thumbnail is shown as the
 * background. Both the mask and the shared ImageHolder.bitmap are then scaled to fit the screen
 * and handed to the Mask_ImageView. An interstitial ad is created and requested at start and shown
 * only once loaded. saveBitmap writes a PNG into a temp folder under the app's external storage
 * folder and records it in the static savedFile, and captureView renders any view into a new
 * bitmap.
 */
package com.lansanix.musicvideomaster;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ImageHolder;
import unnamed.InterstitialListener;
import unnamed.MakeVideoClickListener;
import unnamed.MaskTouchListener;

public class Set_image extends AppCompatActivity {
    /**
     * These static fields are shared with other classes; savedFile is replaced on each saveBitmap
     * call.
     */
    public static File savedFile;
    public static Boolean skipBackground;
    public static String storagePath;
    public static String musicPath;
    public InterstitialAd interstitialAd;
    public ImageView backgroundImage;
    public ImageView makeVideoButton;
    public RelativeLayout imageContainer;
    public Mask_ImageView maskView;
    public int screenHeight, screenWidth;
    public DisplayMetrics displayMetrics;
    public String[] maskNames = null;
    public InputStream maskStream = null;
    public Bitmap maskBitmap = null, scaledMask = null, preview = null;
    public int position;
    public File appFolder, cacheFolder;

    /**
     * Static entry point, so code holding only a Set_image reference can save a bitmap through it.
     */
    public static void saveBitmapOf(Set_image setImage, Bitmap bitmap) {
        setImage.saveBitmap(bitmap);
    }

    /**
     * Returns a bitmap that never exceeds screenWidth by screenHeight; "ratio" holds the other
     * side's length after scaling. On a 1080x1920 screen, 4000x3000 gives ratio 3000*1080/4000 =
     * 810, which fits, so the result is 1080x810. For 3000x4000, ratio 3000*1920/4000 = 1440
     * exceeds 1080, so the height becomes 1920*1080/1440 = 1440 and the result is 1080x1440. The
     * screen size must be set first.
     */
    public Bitmap scaleToScreen(Bitmap orgPhoto) {

        int finalWidth = screenWidth;
        int finalHeight = screenHeight;

        // Get the dimensions of the orginal photo
        int orgWidth = orgPhoto.getWidth();
        int orgHeight = orgPhoto.getHeight();

        // Fit the photo inside the screen, keeping its aspect ratio
        if (orgWidth >= orgHeight) {
            int ratio = (orgHeight * finalWidth) / orgWidth;
            if (ratio > finalHeight) {
                finalWidth = (finalWidth * finalHeight) / ratio;
            } else {
                finalHeight = ratio;
            }
        } else {
            int ratio = (orgWidth * finalHeight) / orgHeight;
            if (ratio > finalWidth) {
                finalHeight = (finalHeight * finalWidth) / ratio;
            } else
                finalWidth = ratio;
        }

        Bitmap result = Bitmap.createScaledBitmap(orgPhoto, finalWidth, finalHeight, true);

        return result;
    }

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        interstitialAd.setAdListener(new InterstitialListener(this));
    }

    /**
     * Does nothing until loadInterstitialAd has created the ad, which is why onCreate calls the
     * two in that order.
     */
    public void requestAd() {
        if (interstitialAd != null) {
            AdRequest request = new AdRequest.Builder().build();
            interstitialAd.loadAd(request);
        }
    }

    /**
     * Showing is skipped while the ad has not finished loading, so an early call does nothing.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cw_set_image);
        loadInterstitialAd();
        requestAd();
        maskView = (Mask_ImageView) findViewById(R.id.img_edit);
        backgroundImage = (ImageView) findViewById(R.id.bg_img);
        makeVideoButton = (ImageView) findViewById(R.id.makevideo);
        imageContainer = (RelativeLayout) findViewById(R.id.ivrel);
        musicPath = null;

        displayMetrics = getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // All three values come from getExtras(), which must be non-null; a missing "flagbool"
        // defaults to false, so the background is loaded.
        musicPath = getIntent().getExtras().getString("musicpath");
        position = getIntent().getExtras().getInt("position");
        skipBackground = getIntent().getExtras().getBoolean("flagbool");
        String root = String.valueOf(Environment.getExternalStorageDirectory());
        String app_name = getResources().getString(R.string.app_name);
        appFolder = new File(root + "/" + app_name);
        // mkdir creates only this last level, so the external storage root must already exist.
        if (!appFolder.exists())
            appFolder.mkdir();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        backgroundImage.setLayoutParams(params);
        maskView.setOnTouchListener(new MaskTouchListener());
        // The unscaled photo is shown first and is replaced below once the scaled copy and the
        // mask are ready.
        maskView.setImageBitmap(ImageHolder.bitmap);

        try {
            maskNames = getAssets().list("mask");
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // position must be a valid index into the listing of the "mask" asset folder.
            maskStream = getAssets().open("mask/" + maskNames[position]);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!skipBackground) {
            Glide.with(getApplicationContext())
                    .load(Uri.parse("file:///android_asset/" + ThemeActivity.thumbItems.get(position).getPath()))
                    .into(backgroundImage);

        }

        maskBitmap = BitmapFactory.decodeStream(maskStream);
        try {
            maskStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        scaledMask = scaleToScreen(maskBitmap);
        if (ImageHolder.bitmap != null) {
            // The shared ImageHolder.bitmap is overwritten with the scaled copy, so later readers
            // see the screen-sized image.
            ImageHolder.bitmap = scaleToScreen(ImageHolder.bitmap);
            maskView.setImages(ImageHolder.bitmap, scaledMask);
            maskView.setTransformation(true);
        }

        makeVideoButton.setOnClickListener(new MakeVideoClickListener(this));
        // Uses the 1080x1920 design scale: 450/1080 of the width by 120/1920 of the height, giving
        // 450x120 on 1080x1920 and 300x80 on 720x1280.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 450 / 1080, getResources().getDisplayMetrics().heightPixels * 120 / 1920);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        makeVideoButton.setLayoutParams(params1);
    }

    /**
     * Builds <external storage>/<app_name>/temp, creating any missing levels with mkdirs, and
     * names the file Image-<current millis>.png. The local appFolder and cacheFolder shadow the
     * fields of the same names, which this method leaves unchanged.
     */
    public final void saveBitmap(Bitmap bitmap) {
        String root = Environment.getExternalStorageDirectory().getPath();
        String app_name = getResources().getString(R.string.app_name);
        File appFolder = new File(root + "/" + app_name);
        File cacheFolder = new File(appFolder.getPath() + "/temp");

        cacheFolder.mkdirs();
        long stamp = System.currentTimeMillis();
        savedFile = new File(cacheFolder, "Image-" + stamp + ".png");
        // A second call in the same millisecond yields the same name, and the earlier file is
        // removed first.
        if (savedFile.exists()) {
            savedFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(savedFile);
            // PNG is lossless, so the quality value 90 has no effect. Write errors are only
            // printed, and savedFile stays set even if writing failed.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, with white behind it when it
     * has no background drawable. The view must already be laid out, because createBitmap rejects
     * a zero width or height.
     */
    public Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }
}
