/*
 * Shows a two-column grid of video themes and, once one is chosen, lets the user pick a photo for
 * it. The grid comes from the bundled asset folders video, thumbs and thumbmain, listed into three
 * static ThumbItem lists that are matched by index. Choosing a theme goes through downloadVideo,
 * downloadAndOpen or selectVideo. The theme file is copied from assets (CopyAssetTask) or fetched
 * over HTTP (DownloadTask) into a hidden ".downloadvideo1" folder, and then the gallery is opened
 * with request code 8. onActivityResult decodes the picked image at half size, corrects its EXIF
 * rotation and stores it in ImageHolder.bitmap before starting Set_image with the theme path,
 * position and flag. A full wake lock is held only while the activity is resumed.
 */
package com.lansanix.musicvideomaster;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdListener;
import unnamed.ImageHolder;
import unnamed.NetworkUtil;
import unnamed.ThemeAdapter;
import unnamed.ThemeBackListener;
import unnamed.ThumbItem;

public class ThemeActivity extends Activity {
    public static RecyclerView recyclerView;
    public static ArrayList<String> pathList = new ArrayList();
    /**
     * These lists are static, so they outlive any one instance; onCreate clears them before
     * filling them again, so a new instance does not append to the old entries.
     */
    public static ArrayList<ThumbItem> thumbItems = new ArrayList();
    public static ArrayList<ThumbItem> mainThumbItems = new ArrayList();
    /**
     * Entry i here, in thumbItems and in mainThumbItems is meant to describe the same theme; both
     * loadVideoItemList and the JSON parsers add one item to each list per theme to keep them
     * lined up.
     */
    public static ArrayList<ThumbItem> videoItems = new ArrayList();
    /**
     * Holds the picked picture as decoded, before rotation; the rotated copy goes to
     * ImageHolder.bitmap.
     */
    public static Bitmap bitmap = null;
    public static Uri bitmapUri = null;
    /**
     * Full path of the local theme copy inside .downloadvideo1, set by downloadVideo and
     * downloadAndOpen.
     */
    public static String filePath;
    /**
     * Copied from the flag argument of the selecting call and sent to Set_image as "flagbool".
     */
    public static boolean flagBool = false;
    public DownloadTask downloadTask;
    public ImageView imageView;
    public ThemeAdapter itemAdapter;
    public String localPath;
    public String[] mainThumbNames;
    public String[] link;
    public GridLayoutManager layoutManager;
    public boolean isLoading = false;
    public InterstitialAd mInterstitialAd;
    /**
     * Local theme file path that onActivityResult sends to Set_image as "musicpath".
     */
    public String path;
    /**
     * The caller's path split on "/"; only its last element is used, as the file name of the local
     * copy.
     */
    public String[] pathParts;
    public static int position;
    public String serverName = "Server@Samplesoft";
    public ProgressDialog progressDialog = null;
    public String[] thumbNames;
    public PowerManager.WakeLock wakeLock;

    /**
     * False while a DownloadTask runs and set back to true when it finishes.
     */
    public static boolean download = true;

    public int screenHeight;
    public int screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cw_activity_theme);
        initAds();
        loadAd();
        videoItems.clear();
        thumbItems.clear();
        mainThumbItems.clear();
        this.pathParts = null;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_view_image1);
        this.imageView = (ImageView) findViewById(R.id.img_back1);
        setLayoutView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // It is held from onResume to onPause.
        this.wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        // Creates the app folder on external storage; mkdirs gives false if it already exists, and
        // that result is ignored.
        new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name)).mkdirs();
        try {
            // If listing the assets fails, the exception stops the loop and is swallowed here, so
            // the grid shows only the items added before the failure.
            loadVideoItemList();
        } catch (Exception e) {
        }
        this.layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(this.layoutManager);
        // The adapter gets the same static lists, so items added to them later appear once the
        // adapter is refreshed or replaced.
        this.itemAdapter = new ThemeAdapter(this, videoItems,thumbItems, mainThumbItems);
        recyclerView.setAdapter(this.itemAdapter);
        // doInBackground returns null, so onPostExecute always takes the showMessage branch and
        // the grid keeps the asset items.
        new PostsLoaderTask().execute();
        this.imageView.setOnClickListener(new ThemeBackListener(this));
    }

    public void setLayoutView() {
        // Scales a 70-pixel size from a 1080x1920 reference screen, with integer division. For
        // example, a 720x1280 screen gives 720*70/1080 = 46 and 1280*70/1920 = 46, so the button
        // is 46x46.
        RelativeLayout.LayoutParams btn = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 70 / 1080, getResources().getDisplayMetrics().heightPixels * 70 / 1920);
        btn.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.imageView.setLayoutParams(btn);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent;
        // A cancelled pick does nothing.
        if (resultCode == RESULT_OK) {
            Uri imageUri;
            BitmapFactory.Options options;
            String imagepath;
            int angle;
            switch (requestCode) {
                // 8 is the request code used by pickImageFromPath and pickImageForPosition.
                case 8:
                    if (data == null) {
                        break;
                    }
                    imageUri = data.getData();
                    try {
                        options = new BitmapFactory.Options();
                        imagepath = getRealPathFromUri(imageUri);
                        // Decodes at half width and height, a quarter of the pixels; for example,
                        // a 4000x3000 photo becomes 2000x1500.
                        options.inSampleSize = 2;
                        // The angle is read from the file path given by getRealPathFromUri, not
                        // from the stream, so a URI without a file path gives 0.
                        angle = getImageRotation(this, imagepath);
                        InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        bitmap = BitmapFactory.decodeStream(imageStream, null, options);
                        imageStream.close();
                        // rotateBitmap makes a new bitmap, so the static bitmap field keeps the
                        // unrotated picture.
                        ImageHolder.bitmap = rotateBitmap(bitmap, angle);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A picture that cannot be read (decodeStream gives null) keeps the user
                        // here, so Set_image never opens with an older or missing picture.
                        Toast.makeText(this, "Image could not be loaded", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Set_image is started only after ImageHolder.bitmap has been set for this
                    // pick.
                    intent = new Intent(this, Set_image.class);
                    intent.putExtra("musicpath", this.path);
                    intent.putExtra("position", position);
                    intent.putExtra("flagbool", flagBool);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity before MainActivity is started.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        // Screens stacked above MainActivity are dropped.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Parses a response shaped like {"data":{"posts":[{"file_name":...}]}} into video, thumbnail
     * and main-thumbnail items and replaces the grid's adapter.
     */
    private class PostsLoaderTask extends AsyncTask<Object, Void, String> {
        public String loveText;

        public PostsLoaderTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.loveText = ThemeActivity.this.getString(R.string.love);
        }

        // No feed is fetched; the result is always null.
        @Override
        public String doInBackground(Object... params) {
            return null;
        }

        @Override
        public void onPostExecute(String response) {
            super.onPostExecute(response);
            // Parsed entries are appended after the asset items, and a new adapter over the grown
            // lists replaces the old one.
            if (response != null) {
                Log.d("RESPONE_RESPONE", response);
                ThemeActivity.videoItems.addAll(parseVideos(response));
                ThemeActivity.thumbItems.addAll(parseThumbs(response));
                ThemeActivity.mainThumbItems.addAll(parseMainThumbs(response));
                if (ThemeActivity.videoItems != null) {
                    ThemeActivity.this.itemAdapter = new ThemeAdapter(ThemeActivity.this, ThemeActivity.videoItems, ThemeActivity.thumbItems, ThemeActivity.mainThumbItems);
                    ThemeActivity.recyclerView.setAdapter(ThemeActivity.this.itemAdapter);
                    return;
                }
                return;
            }
            ThemeActivity.this.showMessage("Network Error");
        }

        /**
         * If a JSONException occurs partway through, the items parsed so far are still returned.
         */
        public final ArrayList<ThumbItem> parseThumbs(String response) {
            ArrayList<ThumbItem> list = new ArrayList<>();
            try {
                JSONObject json_response = new JSONObject(response).getJSONObject("data");
                if (json_response != null) {
                    list.clear();
                    JSONArray json_posts = json_response.getJSONArray("posts");
                    for (int index = 0; index < json_posts.length(); index++) {
                        String final_str = json_posts.getJSONObject(index).getString("file_name");
                        // Example: for "a/b/x.mp4", fileName is "x.mp4", folder is "a/b/", and the
                        // entry becomes "a/b/thumbs/x.png". replace removes every occurrence of
                        // the file name, not only the last one.
                        String fileName = final_str.substring(final_str.lastIndexOf("/") + 1);
                        String folder = final_str.replace(fileName, "");
                        // Entries whose name lacks ".mp4" are skipped; parseMainThumbs and
                        // parseVideos use the same test, which keeps the three lists the same
                        // length.
                        if (fileName.contains(".mp4")) {
                            final_str = fileName.replace(".mp4", ".png");
                            list.add(new ThumbItem(folder + "thumbs/" + final_str, true));
                            Log.d("final_str", folder + "thumbs/" + final_str);
                            Log.d("check", fileName);
                        }
                    }
                } else {
                    ThemeActivity.this.showMessage("Network Error");
                }
            } catch (JSONException e) {
                ThemeActivity.this.showMessage("Network Error");
            }
            return list;
        }

        public final ArrayList<ThumbItem> parseMainThumbs(String response) {
            ArrayList<ThumbItem> list = new ArrayList<>();
            try {
                JSONObject json_response = new JSONObject(response).getJSONObject("data");
                if (json_response != null) {
                    list.clear();
                    JSONArray json_posts = json_response.getJSONArray("posts");
                    for (int index = 0; index < json_posts.length(); index++) {
                        String final_str = json_posts.getJSONObject(index).getString("file_name");
                        String fileName = final_str.substring(final_str.lastIndexOf("/") + 1);
                        String folder = final_str.replace(fileName, "");
                        if (fileName.contains(".mp4")) {
                            // For example, "a/b/x.mp4" becomes "a/b/thumbmain/x.jpg".
                            final_str = fileName.replace(".mp4", ".jpg");
                            list.add(new ThumbItem(folder + "thumbmain/" + final_str, true));
                            Log.d("final_str", folder + "thumbmain/" + final_str);
                            Log.d("check", fileName);
                        }
                    }
                } else {
                    ThemeActivity.this.showMessage("Network Error");
                }
            } catch (JSONException e) {
                ThemeActivity.this.showMessage("Network Error");
            }
            return list;
        }

        public final ArrayList<ThumbItem> parseVideos(String response) {
            ArrayList<ThumbItem> list = new ArrayList<>();
            try {
                JSONObject json_response = new JSONObject(response).getJSONObject("data");
                if (json_response != null) {
                    list.clear();
                    JSONArray json_posts = json_response.getJSONArray("posts");
                    for (int index = 0; index < json_posts.length(); index++) {
                        String final_str = json_posts.getJSONObject(index).getString("file_name");
                        String fileName = final_str.substring(final_str.lastIndexOf("/") + 1);
                        if (fileName.contains(".mp4")) {
                            list.add(new ThumbItem(final_str, true));
                        }
                        // Every entry is logged, including those skipped as non-mp4.
                        Log.d("helloq", final_str);
                    }
                } else {
                    ThemeActivity.this.showMessage("Network Error");
                }
            } catch (JSONException e) {
                ThemeActivity.this.showMessage("Network Error");
            }
            return list;
        }
    }

    /**
     * Fetches the URL in the first argument with OkHttp and writes the body to the file path in
     * the second argument.
     */
    class DownloadTask extends AsyncTask<String, Long, Boolean> {

        public File outputFile;

        public DownloadTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ThemeActivity.download = false;
        }

        @Override
        public Boolean doInBackground( String... urlStrings) {
            Response httpResponse;
            InputStream inputStream;
            try {
                OkHttpClient httpClient = new OkHttpClient();
                Request.Builder builder = new Request.Builder();
                builder.url(urlStrings[0]);
                builder.get();
                httpResponse = httpClient.newCall(builder.build()).execute();
                // Any status other than 200 or 201 ends the task before a file is created.
                if (httpResponse.code() != 200 && httpResponse.code() != 201) {
                    return false;
                }
                inputStream = httpResponse.body().byteStream();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            FileOutputStream outputStream = null;
            try {
                byte[] buffer = new byte[4096];
                // OkHttp reports -1 here when the server sends no length.
                long total = httpResponse.body().contentLength();
                this.outputFile = new File(urlStrings[1]);
                outputStream = new FileOutputStream(this.outputFile);
                publishProgress(0L, total);
                // Copies in 4096-byte chunks until the end of the stream; cancellation is checked
                // after each chunk is written.
                do {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        return null;
                    }
                    outputStream.write(buffer, 0, read);
                } while (!isCancelled());
                // Both the end-of-stream and the cancelled exit return null; onPostExecute looks
                // at the file instead of the result.
                return null;
            } catch (IOException e) {
                // A partial file is removed, or it would pass for a finished download.
                if (this.outputFile != null) {
                    this.outputFile.delete();
                }
                return false;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return false;
                    }
                }
            }
        }

        @Override
        public void onPostExecute( Boolean result) {
            super.onPostExecute(result);
            ThemeActivity.download = true;
            // Whether the file exists, not the returned value, decides whether localPath is set
            // and the grid refreshed. The gallery is not opened here, so a later tap on the theme
            // takes the file-exists branch of downloadAndOpen.
            if (this.outputFile != null && this.outputFile.exists()) {
                ThemeActivity.this.localPath = this.outputFile.getAbsolutePath();
                ThemeActivity.this.itemAdapter.refresh();
            }
        }
    }

    /**
     * Copies an asset, named in the first argument, to the file in the second argument, then opens
     * the gallery for the static position.
     */
    class CopyAssetTask extends AsyncTask<String, Long, Boolean> {
        public OutputStream outputStream = null;
        public String outputPath = "";

        public CopyAssetTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(String... strings) {
            try {
                InputStream inputStream = ThemeActivity.this.getAssets().open(strings[0]);
                this.outputStream = new FileOutputStream(strings[1]);
                this.outputPath = strings[1];
                // copyStream leaves both streams open, so they are closed here; the output is
                // flushed before it is closed.
                ThemeActivity.this.copyStream(inputStream, this.outputStream);
                inputStream.close();
                this.outputStream.flush();
                this.outputStream.close();
                this.outputStream = null;
                return true;
            } catch (Exception e) {
                // A partial copy is removed, or it would be reused as a finished one.
                new File(strings[1]).delete();
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            File file = new File(this.outputPath);
            // The picker opens only if the copy left a file at outputPath.
            if (file.exists()) {
                ThemeActivity.this.pickImageForPosition(ThemeActivity.position, this.outputPath);
            }
        }
    }

    public final void showMessage(String message) {
    }

    /**
     * Prefixes each asset name with its folder, for example "theme1.mp4" becomes
     * "video/theme1.mp4". The loop runs over link's length and indexes thumbNames and
     * mainThumbNames by the same i, so each of those folders must hold at least as many files;
     * otherwise it throws and onCreate's catch stops the listing.
     */
    public void loadVideoItemList() {
        try {
            this.link = getAssets().list("video");
            this.thumbNames = getAssets().list("thumbs");
            this.mainThumbNames = getAssets().list("thumbmain");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < this.link.length; i++) {
            this.link[i] = "video/" + this.link[i];
            this.thumbNames[i] = "thumbs/" + this.thumbNames[i];
            this.mainThumbNames[i] = "thumbmain/" + this.mainThumbNames[i];
            videoItems.add(new ThumbItem(this.link[i], false));
            thumbItems.add(new ThumbItem(this.thumbNames[i], false));
            mainThumbItems.add(new ThumbItem(this.mainThumbNames[i], false));
        }
    }

    /**
     * Builds the local theme path from the last path segment, for example "video/theme1.mp4"
     * becomes ".../<app_name>/.downloadvideo1/theme1.mp4", without copying anything. It then opens
     * the gallery.
     */
    public void pickImageFromPath(String path, boolean flag) {
        flagBool = flag;
        this.pathParts = path.split("/");
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + "/.downloadvideo1");
        file.mkdirs();
        // This second mkdirs runs only if the first one failed to create the folder.
        if (!file.exists()) {
            file.mkdirs();
        }
        this.path = file.getAbsolutePath() + File.separator + this.pathParts[this.pathParts.length - 1];
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 8);
    }

    /**
     * Treats path as an asset name. An existing local copy is reused and the gallery opens at
     * once; otherwise CopyAssetTask copies the file first and then opens it.
     */
    public void downloadVideo(int pos, final String path, boolean flag) {
        flagBool = flag;
        this.pathParts = path.split("/");
        position = pos;
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + "/.downloadvideo1");
        file.mkdirs();
        filePath = null;
        filePath = file.getAbsolutePath() + File.separator + this.pathParts[this.pathParts.length - 1];
        if (new File(filePath).exists()) {
            pickImageForPosition(position, filePath);
        } else {
            new CopyAssetTask().execute(path, filePath);
        }
    }

    /**
     * When flag is false, path is treated as an asset name and copied; when it is true, path is
     * treated as a URL and downloaded.
     */
    public void downloadAndOpen(int pos, final String path, boolean flag) {
        flagBool = flag;
        this.pathParts = path.split("/");
        position = pos;
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + "/.downloadvideo1");
        file.mkdirs();
        filePath = file.getAbsolutePath() + File.separator + this.pathParts[this.pathParts.length - 1];
        this.path = filePath;
        // A running download is kept, so the check below stops a second one.
        if (this.downloadTask == null || this.downloadTask.getStatus() != AsyncTask.Status.RUNNING) {
            this.downloadTask = new DownloadTask();
        }
        File checkFile = new File(filePath);
        if (checkFile.exists()) {
            flagBool = true;
            // pickImageFromPath assigns flagBool = flag again, so the value sent to Set_image is
            // flag.
            pickImageFromPath(path, flag);
            return;
        }
        if (!flag) {
            new CopyAssetTask().execute(path, filePath);
        } else if (NetworkUtil.isNetworkAvailable(this) && this.downloadTask.getStatus() != AsyncTask.Status.RUNNING) {
            this.downloadTask.execute(path, filePath);
        }
    }

    /**
     * Stores the theme path and position, which onActivityResult later forwards to Set_image, then
     * opens the gallery with request code 8.
     */
    public void pickImageForPosition(int pos, String path) {
        this.path = path;
        position = pos;
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 8);
    }

    /**
     * Loads only if initAds has already created mInterstitialAd; onCreate calls initAds first.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (this.mInterstitialAd != null) {
            this.mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; the caller closes both streams.
     */
    public final void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                return;
            }
            outputStream.write(buffer, 0, read);
        }
    }

    /**
     * The final true filters the scaled pixels; a 90 or 270 degree turn swaps the sides, so
     * 2000x1500 becomes 1500x2000.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.setRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    /**
     * If the provider gives no cursor, the URI's own path is used instead.
     */
    public final String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        }
        boolean hasRow = cursor.moveToFirst();
        // Only the first row is read. "_data" holds the file path of the picked image. Without a
        // row or that column there is no path, and getImageRotation then gives 0.
        int idx = cursor.getColumnIndex("_data");
        String path = hasRow && idx != -1 ? cursor.getString(idx) : null;
        cursor.close();
        return path;
    }

    /**
     * Maps the standard EXIF orientation tag to a clockwise angle: 6 gives 90, 3 gives 180 and 8
     * gives 270. Every other value, including the default 1, gives 0. A null or unreadable path
     * throws inside the try and also yields 0.
     */
    public int getImageRotation(Context context, String imagePath) {
        int rotate = 0;
        try {
            int orientation = new ExifInterface(new File(imagePath).getAbsolutePath()).getAttributeInt("Orientation", 1);
            if (orientation == 8) {
                rotate = 270;
            } else if (orientation == 3) {
                rotate = 180;
            } else if (orientation == 6) {
                rotate = 90;
            }
            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Creates the interstitial with the unit id from R.string.admob_inter and an AdListener bound
     * to this activity.
     */
    public void initAds() {
        this.mInterstitialAd = new InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        this.mInterstitialAd.setAdListener(new AdListener(this));
    }

    /**
     * Unlike downloadVideo, nothing is copied here; Set_image later gets the computed path whether
     * or not a file exists there.
     */
    public void selectVideo(int i, String string,boolean bool) {
        position = i;
        pickImageFromPath(string,bool);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The lock is acquired on every resume and let go in onPause.
        this.wakeLock.acquire();
    }

    @Override
    public void onPause() {
        this.wakeLock.release();
        super.onPause();
    }
}
