package com.fentedex.cfilter.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows pictures computed with android.graphics on a GLSurfaceView (the editor's and the camera's):
 * a picture is the view's background, which the window draws over the GL surface (the renderer
 * only clears it). It is centred, and either whole and as large as fits or, if crop, scaled to
 * fill the view with what falls outside cut off.
 */
public class SurfaceDisplay implements GLSurfaceView.Renderer {
    private final GLSurfaceView view;
    private final boolean crop;

    public SurfaceDisplay(GLSurfaceView view, boolean crop) {
        this.view = view;
        this.crop = crop;
        view.setEGLContextClientVersion(2);
        view.setRenderer(this);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Shows the bitmap; null shows nothing.
     */
    public void show(Bitmap bitmap) {
        view.setBackground(bitmap == null ? null : new ScaledDrawable(bitmap, crop));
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

    private static class ScaledDrawable extends Drawable {
        private final Bitmap bitmap;
        private final boolean crop;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        ScaledDrawable(Bitmap bitmap, boolean crop) {
            this.bitmap = bitmap;
            this.crop = crop;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float scaleX = (float) bounds.width() / bitmap.getWidth();
            float scaleY = (float) bounds.height() / bitmap.getHeight();
            float scale = crop ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(bounds.exactCenterX() - bitmap.getWidth() * scale / 2f,
                    bounds.exactCenterY() - bitmap.getHeight() * scale / 2f);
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
