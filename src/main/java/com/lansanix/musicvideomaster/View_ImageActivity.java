/*
 * Lists the .mp4 files in the app's video folder on external storage and shows them in a
 * two-column grid through ImageAdapter. LoadImagesTask scans the folder on a background thread
 * behind a progress dialog. It then reverses the order that listFiles gave and sets the adapter.
 * The back button and the back icon lead to MainActivity, and a full wake lock is held only while
 * the activity is resumed.
 */
package com.lansanix.musicvideomaster;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.ImageAdapter;
import unnamed.ViewImageBackListener;

public class View_ImageActivity extends Activity {
    public static RecyclerView recyclerView;
    /**
     * Parallel to imagePaths by index; both are static, cleared at each scan and reversed
     * together.
     */
    public static ArrayList<String> imageNames = new ArrayList();
    public static ArrayList<String> imagePaths = new ArrayList();
    public static ImageAdapter imageAdapter;
    public ImageView imageView;
    public GridLayoutManager layoutManager;
    public ProgressDialog progressDialog;
    public String folderPath;
    public PowerManager.WakeLock wakeLock;

    public int screenWidth;
    public int screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cw_activity_view_image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_view_image);
        this.imageView = (ImageView) findViewById(R.id.img_back);
        setLayoutView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // It is held from onResume to onPause.
        this.wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        this.folderPath = getResources().getString(R.string.app_name) + "/" + getResources().getString(R.string.video);
        this.layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(this.layoutManager);
        this.imageView.setOnClickListener(new ViewImageBackListener(this));
        new LoadImagesTask().execute();
    }

    public void setLayoutView() {
        // Same 1080x1920 scaling as in ThemeActivity; for example, 1440x2560 gives 93x93.
        RelativeLayout.LayoutParams btn = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 70 / 1080, getResources().getDisplayMetrics().heightPixels * 70 / 1920);
        btn.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.imageView.setLayoutParams(btn);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        // Screens stacked above MainActivity are dropped.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    class LoadImagesTask extends AsyncTask<Void, Void, Boolean> {
        public LoadImagesTask() {
        }

        @Override
        public void onPreExecute() {
            View_ImageActivity.this.progressDialog = new ProgressDialog(View_ImageActivity.this);
            View_ImageActivity.this.progressDialog.setMessage("Loading...");
            View_ImageActivity.this.progressDialog.setCancelable(false);
            View_ImageActivity.this.progressDialog.setCanceledOnTouchOutside(true);
            View_ImageActivity.this.progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // The static lists are filled off the main thread; the adapter is built only in
            // onPostExecute, after the scan is done.
            View_ImageActivity.this.loadImages();
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (View_ImageActivity.this.progressDialog != null && View_ImageActivity.this.progressDialog.isShowing()) {
                View_ImageActivity.this.progressDialog.dismiss();
            }
            // Both lists are reversed, so names and paths stay matched by index.
            Collections.reverse(View_ImageActivity.imagePaths);
            Collections.reverse(View_ImageActivity.imageNames);
            // With no matching files no adapter is set, and the grid stays empty.
            if (View_ImageActivity.imagePaths.size() != 0) {
                View_ImageActivity.imageAdapter = new ImageAdapter(View_ImageActivity.this, View_ImageActivity.imagePaths);
                View_ImageActivity.recyclerView.setAdapter(View_ImageActivity.imageAdapter);
            }
        }
    }

    public void loadImages() {
        imagePaths.clear();
        imageNames.clear();
        File file = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getResources().getString(R.string.video));
        if (file.exists()) {
            File[] listFile = file.listFiles();
            if (listFile != null) {
                for (File file2 : listFile) {
                    String name = file2.getName();
                    // The test has no dot, so any name ending in "mp4" passes.
                    if (name.endsWith("mp4")) {
                        // Integer division, so a file needs at least 11 * 1024 = 11264 bytes; an
                        // 11000-byte file gives 10 and is skipped.
                        if (file2.length() / 1024 > 10) {
                            imagePaths.add(file2.getAbsolutePath());
                            imageNames.add(file2.getName());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Pairs with the release in onPause.
        this.wakeLock.acquire();
    }

    @Override
    public void onPause() {
        // The lock taken in onResume is let go, so the screen is not held on after leaving.
        this.wakeLock.release();
        super.onPause();
    }
}
