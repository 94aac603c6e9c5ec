package com.lansanix.musicvideomaster;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that shows frameBitmap cut to the alpha of maskBitmap. It is its own touch listener:
 * drag and pinch redraw baseBitmap through imageMatrix, and the mask is then applied again.
 */
public class Mask_ImageView extends ImageView implements View.OnTouchListener {
    // frame, mask and untransformed base bitmaps
    public Bitmap frameBitmap, maskBitmap, baseBitmap;

    /**
     * The order matters: getResourceId reads index 1 as the image and index 2 as the mask. Index 0
     * (frame) is never read.
     */
    public static final int[] styleableAttrs = {R.attr.frame,
            R.attr.image, R.attr.mask};


    // default layer resource ID
    public int imageResId = 0;
    public Bitmap resultBitmap;
    // mask drawable resource ID
    public int maskResId = 0;
    public int pendingCount = 0;
    // whether to make mask opaque




    public boolean invertMask = false;
    // support for image manipulation fields
    public boolean transformationEnabled = false;
    // anchor points of the bitmap
    public float[] cornerPoints = null;
    // bitmap manipulation matrix
    public Matrix imageMatrix = new Matrix();
    // the midpoint between the two fingers
    public PointF midPoint = new PointF();
    // 0 = none
    // image view touch mode
    public int touchMode = 0;
    // drag mode
    private final int DRAG = 1;
    // zoom mode
    private final int ZOOM = 2;
    // the initial distance between two touch points on the screen (in pixels)
    public float initialDistance = 1f;

    // the initial angle of the line formed by two fingers on the screen
    public float initialAngle = 0f;
    public float lastAngle = 0f;
    // matrix saved when a gesture starts
    public Matrix savedMatrix = new Matrix();
    public PointF startPoint = new PointF();
    public float[] touchCoords = null;
    // paint object for mask rendering
    public static Paint maskPaint = null;
    public TypedArray attributes;

    @SuppressLint("ResourceType")
    public Mask_ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // grab attributes from XML
        attributes = getContext().obtainStyledAttributes(attrs,
                styleableAttrs, 0, 0);
        // frame image and masks images resource IDs
        imageResId = attributes.getResourceId(1, 0);
        // Masking runs here only when both resources are set. Otherwise resultBitmap, and so
        // getBitmap, stays null until applyMask runs.
        maskResId = attributes.getResourceId(2, 0);

        // if both an image and a mask are set
        if (imageResId != 0 && maskResId != 0) {
            // decode the frame, create the mask, apply it
            frameBitmap = BitmapFactory.decodeResource(this.getResources(), imageResId);
            // baseBitmap keeps the untransformed original. frameBitmap is replaced on every
            // redraw, so each transform starts again from the original instead of resampling an
            // already resampled image.
            baseBitmap = frameBitmap;
            maskBitmap = BitmapFactory.decodeResource(this.getResources(), maskResId);
            applyMask();
        }

        // dump attributes
        attributes.recycle();
    }


    /**
     * Angle in degrees, within -180..180, of the line from pointer 1 to pointer 0. At least two
     * pointers must be down.
     */
    public final float getTouchAngle(MotionEvent event) {
        float f = event.getY(0) - event.getY(1);
        double a = Math.atan2(f, event.getX(0) - event.getX(1));
        return (float) Math.toDegrees(a);
    }


    /**
     * Straight-line distance between the first two pointers, e.g. dx 30 and dy 40 give 50 px.
     */
    public final float getTouchDistance(MotionEvent event) {
        float xSq = (event.getX(0) - event.getX(1));
        xSq *= xSq;
        float ySq = (event.getY(0) - event.getY(1));
        ySq *= ySq;
        return (float) Math.sqrt(xSq + ySq);
    }

    public Bitmap getBitmap() {
        return resultBitmap;
    }

    // apply a mask to the image
    public final void applyMask() {
        // The result takes the mask's size, with the frame drawn at the origin. Frame pixels
        // outside the mask bounds are cropped, and mask areas beyond the frame stay transparent.
        Bitmap newResultBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newResultBitmap);

        // Setting the drawing paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the frame pixels weighted by the mask's alpha only. Alpha 0 clears a pixel,
        // partial alpha fades it, and the mask's colour is ignored.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));


        // draw image bitmap
        canvas.drawBitmap(frameBitmap, 0.f, 0.f, null);

        // apply mask bitmap
        canvas.drawBitmap(maskBitmap, 0.f, 0.f, paint);

        // clean
        paint.setXfermode(null);

        // determine what to render in layer
        int fill = Color.TRANSPARENT;

        if (invertMask) {
            fill = Color.BLACK;

        }

        // support image manipulation
        if (transformationEnabled && cornerPoints != null) {


            // the paint to draw the photo
            maskPaint = new Paint();

        }

        // Each call replaces both the displayed bitmap and resultBitmap with a fresh one. The
        // previous bitmap is only dropped, not recycled.
        setImageBitmap(newResultBitmap);
        resultBitmap = newResultBitmap;

    }


    // Redraw the base bitmap through the current matrix
    public final void applyMatrixToFrame() {
        try {            // Create an empty bitmap
            // Same size as the current frame, so anything the matrix moves outside these bounds is
            // clipped.
            Bitmap newFrameBitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            // Apply the matrix to the base bitmap
            Canvas imageCanvas = new Canvas(newFrameBitmap);

            // Projection, transform original bitmap
            imageCanvas.drawBitmap(baseBitmap, imageMatrix, null);

            // Replace the frame bitmap
            frameBitmap = newFrameBitmap;


            // update corner points
            mapCorners(newFrameBitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // used to respond to touch events, allow users to drag and zoom the image
    @Override
    public boolean onTouch(View view, MotionEvent event) {


        // process touch actions
        int action = (event.getAction() & MotionEvent.ACTION_MASK);

        switch (action) {

            // the first finger down
            case MotionEvent.ACTION_DOWN:
                // MOVE reapplies the total offset from startPoint to this saved matrix, instead of
                // adding up per-event deltas.
                savedMatrix.set(imageMatrix);

                startPoint.set(event.getX(), event.getY());

                // set the drag mode
                touchMode = DRAG;

                break;
            // second finger down
            case MotionEvent.ACTION_POINTER_DOWN:
                // distance between the two fingers
                initialDistance = getTouchDistance(event);

                // If more than 10, enter zoom mode
                if (initialDistance > 10f) {
                    savedMatrix.set(imageMatrix);

                    // The midpoint is fixed when the gesture starts, so zooming pivots there even
                    // if the fingers drift.
                    setMidpoint(midPoint, event);

                    // set to zoom mode
                    touchMode = ZOOM;
                }

                // get two starting point coordinates
                touchCoords = new float[4];

                touchCoords[0] = event.getX(0);
                touchCoords[1] = event.getX(1);

                touchCoords[2] = event.getY(0);
                touchCoords[3] = event.getY(1);

                // initial rotation angle
                initialAngle = getTouchAngle(event);

                break;
            // finger moving
            case MotionEvent.ACTION_MOVE:
                // just drag the image
                if (touchMode == DRAG) {
                    imageMatrix.set(savedMatrix);

                    // dragging the modified matrix
                    imageMatrix.postTranslate(event.getX() - startPoint.x,
                            event.getY() - startPoint.y);

                }


                // just the zoom image
                if (touchMode == ZOOM) {
                    // current distance between the fingers
                    float[] matrixValues = new float[9];
                    float newDistance = getTouchDistance(event);


                    // if the fingers are more than 5 pixels apart
                    if (newDistance > 5f) {
                        // Restore to the saved matrix, then apply the zoom
                        imageMatrix.set(savedMatrix);

                        // scale relative to the initial distance
                        float scale = newDistance / initialDistance;

                        // zoom around the midpoint between the fingers
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);

                    }


                    // get values to check
                    imageMatrix.getValues(matrixValues);

                    float scaleX = matrixValues[Matrix.MSCALE_X];
                    float scaleY = matrixValues[Matrix.MSCALE_Y];

                    // keep the scale between 0.2 and 2.5
                    if (scaleX < .2f)
                        imageMatrix.postScale(
                                .2f / scaleX, .2f / scaleY,
                                midPoint.x, midPoint.y);
                    else if (scaleX > 2.5f) imageMatrix.postScale(2.5f / scaleX, 2.5f / scaleY, midPoint.x, midPoint.y);

                }
                break;
                // when the finger is lifted
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture. The remaining finger does not drag until a new
            // ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                // leave drag/zoom mode
                touchMode = 0;
                break;
        }
        // clear the touch coordinates
        touchCoords = null;
        // Every event, DOWN and UP included, allocates two full-size bitmaps: one for the redrawn
        // frame and one for the masked result.
        applyMatrixToFrame();

        // update the view to apply the matrix and apply a mask
        applyMask();

        System.gc();

        return (true);
    }

    // turn on or off image changes
    public void setTransformation(boolean transformEnabled) {
        applyMask();
        transformationEnabled = transformEnabled;
    }

    // set the midpoint between the two fingers, for zooming
    public final void setMidpoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2);
    }

    // Track image corners in order to place on screen image
    public void mapCorners(Bitmap image) {
        // Corners of the image mapped by the affine part of imageMatrix: [0,1] top-left, [2,3]
        // top-right, [4,5] bottom-left, [6,7] bottom-right. Example: scale 2, translate x by 10
        // and width 100 put the top-right x at 2*100 + 10 = 210.
        cornerPoints = new float[9];

        float[] imageValues = new float[9];

        imageMatrix.getValues(imageValues);

        cornerPoints[0] = imageValues[0] * 0 + imageValues[1] * 0 + imageValues[2];
        cornerPoints[1] = imageValues[3] * 0 + imageValues[4] * 0 + imageValues[5];

        cornerPoints[2] = imageValues[0] * image.getWidth() + imageValues[1] * 0 + imageValues[2];
        cornerPoints[3] = imageValues[3] * image.getWidth() + imageValues[4] * 0 + imageValues[5];

        cornerPoints[4] = imageValues[0] * 0 + imageValues[1] * image.getHeight() + imageValues[2];
        cornerPoints[5] = imageValues[3] * 0 + imageValues[4] * image.getHeight() + imageValues[5];

        cornerPoints[6] = imageValues[0] * image.getWidth() + imageValues[1] * image.getHeight() + imageValues[2];
        cornerPoints[7] = imageValues[3] * image.getWidth() + imageValues[4] * image.getHeight() + imageValues[5];

    }

    // resize the imageview image to fit the size of the frame
    public Bitmap scaleToFit(Bitmap image, Bitmap frame) {
        // Adds 10 px beyond the frame on the filled axis so the frame edges stay covered.
        int padding = 10;

        // no frame to fit to
        if (frame == null) return image;

        // get frame size
        int width = frame.getWidth();
        int height = frame.getHeight();

        // results dimensions
        int w;
        int h;

        // image dimensions
        float imageWidth = image.getWidth();
        float imageHeight = image.getHeight();

        // calculate image dimensions to fill frame
        if (imageWidth < imageHeight) {
            // tall image, scale so it reaches the left and right
            w = width + padding; // a little bit of padding
            h = w * image.getHeight() / image.getWidth();

            // scale to fill top and bottom
            if (h < height) {
                w = w * (height + padding) / h;
                h = height + padding; // a little bit of padding
            }
        } else {
            // wide image, scale so it reaches the top and bottom
            h = height + padding; // a little bit of padding
            w = h * image.getWidth() / image.getHeight();

            // scale to fill left and right
            if (w < width) {
                h = h * (width + padding) / w;
                w = width + padding; // a little bit of padding
            }
        }

        // returns a scaled bitmap
        return Bitmap.createScaledBitmap(image, w, h, true);
    }

    // set the image and the mask
    public void setImages(Bitmap image, Bitmap mask) {

        // scale the image to the mask
        frameBitmap = scaleToFit(image, mask);
        baseBitmap = frameBitmap;

        // set the mask
        maskBitmap = mask;

    }

}
