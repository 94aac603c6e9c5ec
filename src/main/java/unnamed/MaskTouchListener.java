/*
 * The cast means this listener may only be set on a Mask_ImageView; any other view throws
 * ClassCastException on its first touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lansanix.musicvideomaster.Mask_ImageView;

/** Hands each touch to the Mask_ImageView, which drags and pinches its photo. */
public class MaskTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return ((Mask_ImageView) view).onTouch(view, event);
    }
}
