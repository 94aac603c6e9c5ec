/*
 * Being static, the values last for the process's life until overwritten.
 */
package unnamed;

import android.graphics.Bitmap;

/** Hands the picked photo (and a media source) from one screen to the next. */
public class ImageHolder {
    public static Bitmap bitmap;
    public static String mediaSource;
}
