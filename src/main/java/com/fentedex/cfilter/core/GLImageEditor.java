package com.fentedex.cfilter.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.fentedex.cfilter.core.filters.FilterFactory;
import com.fentedex.cfilter.core.filters.image.ImageFilter;
import com.fentedex.photoedit.main.media.MediaStoreHelper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The editor's picture on the GLSurfaceView of the edit screen. Every result is computed with
 * android.graphics; the picture is shown as the view's background, which the window draws over
 * the GL surface (the renderer only clears it).
 */
public class GLImageEditor implements EditData, GLSurfaceView.Renderer {

    /** An edge narrowed by a ladder offset of 50 loses this part of its length. */
    private static final float LADDER_NARROWING = 0.3f;

    private final Context context;
    private final GLSurfaceView glSurfaceView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap mOriginBitmap;
    private Uri mOriginBitmapUri;
    /** The first Uri given: the photo as it was opened, for resetToOriImage(). */
    private Uri oriImageUri;
    private ImageFilter filter;
    private GetBitmapListener getBitmapListener;

    public GLImageEditor(Context context, GLSurfaceView glSurfaceView) {
        this.context = context;
        this.glSurfaceView = glSurfaceView;
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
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
        if (oriImageUri == null) {
            oriImageUri = uri;
        }
        mOriginBitmapUri = uri;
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
        matrix.setRotate(-angle);
        // Quarter turns move whole pixels; other angles are smoothed.
        transform(matrix, angle % 90f != 0f);
        if (refresh) {
            refreshDisplay();
        }
    }

    private void transform(Matrix matrix, boolean smooth) {
        mOriginBitmap = Bitmap.createBitmap(mOriginBitmap, 0, 0, mOriginBitmap.getWidth(),
                mOriginBitmap.getHeight(), matrix, smooth);
    }

    @Override
    public void refreshDisplay() {
        final Bitmap shown = filter == null || mOriginBitmap == null ? mOriginBitmap : filter.apply(mOriginBitmap);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(shown);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(shown);
                }
            });
        }
    }

    private void show(Bitmap bitmap) {
        glSurfaceView.setBackground(bitmap == null ? null : new FitCenterDrawable(bitmap));
    }

    @Override
    public Bitmap cropAfterLadderChange(int verticalOffset, int horizontalOffset, boolean apply) {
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
        Bitmap result = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-left, -top);
        canvas.concat(matrix);
        canvas.drawBitmap(mOriginBitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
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
        getBitmapListener = null;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * The whole bitmap, as large as fits in the bounds, centred.
     */
    private static class FitCenterDrawable extends Drawable {
        private final Bitmap bitmap;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        FitCenterDrawable(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void draw(Canvas canvas) {
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(getBounds()), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(bitmap, matrix, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
