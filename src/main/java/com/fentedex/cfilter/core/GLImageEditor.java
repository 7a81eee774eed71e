/*
 * Holds the picture being edited as one bitmap, with an optional filter shown over it. Every edit
 * builds a new bitmap with android.graphics and stores it in mOriginBitmap, then refreshDisplay
 * applies the filter to a copy and hands that copy to the SurfaceDisplay on the main thread. Flips
 * and rotations share transform. The ladder crop draws through a four-corner matrix. Commit bakes
 * the filter into the origin. The first Uri loaded is remembered so resetToOriImage can reload it.
 */
package com.fentedex.cfilter.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.fentedex.cfilter.core.filters.FilterFactory;
import com.fentedex.cfilter.core.filters.image.ImageFilter;
import com.fentedex.photoedit.main.media.MediaStoreHelper;

/**
 * The editor's picture on the GLSurfaceView of the edit screen, whole and as large as fits. Every
 * result is computed with android.graphics and shown through a SurfaceDisplay.
 */
public class GLImageEditor implements EditData {

    /** An edge narrowed by a ladder offset of 50 loses this part of its length. */
    private static final float LADDER_NARROWING = 0.3f;

    private final Context context;
    private final GLSurfaceView glSurfaceView;
    private final SurfaceDisplay display;
    /**
     * Lets refreshDisplay run off the main thread, since a view's background may only be set on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Edits replace this bitmap and never change it in place; it stays null until a bitmap or Uri
     * is given, and the size getters need it set.
     */
    private Bitmap mOriginBitmap;
    private Uri mOriginBitmapUri;
    /** The first Uri given: the photo as it was opened, for resetToOriImage(). */
    private Uri oriImageUri;
    private ImageFilter filter;
    private GetBitmapListener getBitmapListener;

    public GLImageEditor(Context context, GLSurfaceView glSurfaceView) {
        this.context = context;
        this.glSurfaceView = glSurfaceView;
        // Crop false: the whole picture is fitted inside the view.
        display = new SurfaceDisplay(glSurfaceView, false);
    }

    @Override
    public Bitmap getBitmap() {
        return mOriginBitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mOriginBitmap = bitmap;
        filter = null;
        refreshDisplay();
    }

    @Override
    public Uri getmOriginBitmapUri() {
        return mOriginBitmapUri;
    }

    @Override
    public void setmOriginBitmapUri(Uri uri) {
        // Only the first Uri ever given is kept, so later calls leave the reset target unchanged.
        if (oriImageUri == null) {
            oriImageUri = uri;
        }
        mOriginBitmapUri = uri;
        // The filter is not cleared, so the loaded bitmap is shown through the current one.
        mOriginBitmap = MediaStoreHelper.getLocalBitmap(context, uri);
        refreshDisplay();
    }

    @Override
    public int getmImageWidth() {
        return mOriginBitmap.getWidth();
    }

    @Override
    public int getmImageHeight() {
        return mOriginBitmap.getHeight();
    }

    @Override
    public void setFilter(int filterType) {
        setFilter(FilterFactory.createFilter(filterType));
    }

    @Override
    public void setFilter(ImageFilter filter) {
        this.filter = filter;
        refreshDisplay();
    }

    @Override
    public void CWRotate90() {
        // Clockwise is a negative angle here because rotateByAngel counts positive as
        // counter-clockwise.
        rotateByAngel(-90f, true);
    }

    @Override
    public void antiRotate90() {
        rotateByAngel(90f, true);
    }

    @Override
    public void horizontalFlip() {
        horizontalFlip(true);
    }

    @Override
    public void horizontalFlip(boolean refresh) {
        Matrix matrix = new Matrix();
        matrix.setScale(-1f, 1f);
        transform(matrix, false);
        if (refresh) {
            refreshDisplay();
        }
    }

    @Override
    public void verticalFlip() {
        Matrix matrix = new Matrix();
        matrix.setScale(1f, -1f);
        transform(matrix, false);
        refreshDisplay();
    }

    @Override
    public void rotateByAngel(float angle, boolean refresh) {
        // Matrix turns clockwise for positive degrees, the y axis pointing down.
        Matrix matrix = new Matrix();
        // For example, CWRotate90 passes -90, which becomes setRotate(90), a clockwise quarter
        // turn on screen.
        matrix.setRotate(-angle);
        // Quarter turns move whole pixels; other angles are smoothed.
        transform(matrix, angle % 90f != 0f);
        if (refresh) {
            refreshDisplay();
        }
    }

    private void transform(Matrix matrix, boolean smooth) {
        // The new bitmap has the size of the transformed bounds. A quarter turn of 400x300 gives
        // 300x400, a flip keeps the size, and other angles give a larger bitmap whose corners
        // outside the picture are transparent.
        mOriginBitmap = Bitmap.createBitmap(mOriginBitmap, 0, 0, mOriginBitmap.getWidth(),
                mOriginBitmap.getHeight(), matrix, smooth);
    }

    @Override
    public void refreshDisplay() {
        // The filter always renders into a new bitmap, so the origin stays unfiltered; a null
        // origin shows nothing.
        final Bitmap shown = filter == null || mOriginBitmap == null ? mOriginBitmap : filter.apply(mOriginBitmap);
        // Off the main thread, the bitmap computed now is posted, so an edit made before the post
        // runs does not change what it shows.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            display.show(shown);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    display.show(shown);
                }
            });
        }
    }

    @Override
    public Bitmap cropAfterLadderChange(int verticalOffset, int horizontalOffset, boolean apply) {
        // Example with a 1000x800 picture, verticalOffset 50 and horizontalOffset 0: vertical is
        // 50/50 * 0.3 / 2 * 1000 = 150. The top corners move to x 150 and 850, the bottom corners
        // stay, and the crop is 150..850 by 0..800, giving 700x800.
        float width = mOriginBitmap.getWidth();
        float height = mOriginBitmap.getHeight();
        // Each end of a narrowed edge moves inwards by half of the part it loses.
        float vertical = verticalOffset / 50f * LADDER_NARROWING / 2f * width;
        float horizontal = horizontalOffset / 50f * LADDER_NARROWING / 2f * height;
        PointF topLeft = new PointF(Math.max(vertical, 0f), Math.max(horizontal, 0f));
        PointF topRight = new PointF(width - Math.max(vertical, 0f), Math.max(-horizontal, 0f));
        PointF bottomRight = new PointF(width - Math.max(-vertical, 0f), height - Math.max(-horizontal, 0f));
        PointF bottomLeft = new PointF(Math.max(-vertical, 0f), height - Math.max(horizontal, 0f));
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(new float[]{0, 0, width, 0, width, height, 0, height},
                0, new float[]{topLeft.x, topLeft.y, topRight.x, topRight.y, bottomRight.x, bottomRight.y,
                        bottomLeft.x, bottomLeft.y}, 0, 4);
        // The largest upright rectangle inside the corrected picture.
        int left = Math.round(Math.max(topLeft.x, bottomLeft.x));
        int top = Math.round(Math.max(topLeft.y, topRight.y));
        int right = Math.round(Math.min(topRight.x, bottomRight.x));
        int bottom = Math.round(Math.min(bottomLeft.y, bottomRight.y));
        // The offsets must leave right > left and bottom > top, or createBitmap throws.
        Bitmap result = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Translating before concat means the polygon matrix acts first, and the crop rectangle's
        // corner then lands at (0, 0) of the result.
        canvas.translate(-left, -top);
        canvas.concat(matrix);
        canvas.drawBitmap(mOriginBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        // With apply false, the origin and the display are untouched and only the preview bitmap
        // is returned.
        if (apply) {
            mOriginBitmap = result;
            refreshDisplay();
        }
        return result;
    }

    @Override
    public void setGetBitmapListener(GetBitmapListener listener) {
        getBitmapListener = listener;
    }

    @Override
    public void commit() {
        // The listener receives the same bitmap that is now the origin, after the display was
        // refreshed.
        Bitmap result = filter == null ? mOriginBitmap : filter.apply(mOriginBitmap);
        mOriginBitmap = result;
        filter = null;
        refreshDisplay();
        if (getBitmapListener != null) {
            getBitmapListener.onGetBitmapFinish(result);
        }
    }

    @Override
    public void restore() {
        filter = null;
        refreshDisplay();
    }

    /**
     * Back to the photo as it was opened, without any edit or filter.
     */
    public void resetToOriImage() {
        // Cleared first, since setmOriginBitmapUri keeps whatever filter is set.
        filter = null;
        setmOriginBitmapUri(oriImageUri);
    }

    public void onPause() {
        glSurfaceView.onPause();
    }

    public void onResume() {
        glSurfaceView.onResume();
    }

    public void onDestroy() {
        // After this, commit reaches no callback.
        getBitmapListener = null;
    }
}
