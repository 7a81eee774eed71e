package com.fentedex.photoedit.common.views.edit.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fentedex.cfilter.utils.DeviceUtils;
import com.fentedex.photoedit.common.utils.BitmapUtils;
import com.fentedex.photoedit.util.ImageSaver;

import java.io.File;

/**
 * Shows the photo fitted and centred in the view. A finger paints, in the photo's pixels and the
 * brush width, the pixels of the chosen source: the mosaic or the blurred copy (MOSAIC brush, by
 * effect type) or the photo itself (ERASER), so strokes can be wiped back out.
 */
public class DrawMosaicView extends View {
    private Bitmap background;
    private Bitmap result;
    private Canvas resultCanvas;
    private Bitmap mosaicBitmap;
    private Bitmap blurBitmap;
    private EffectType effectType = EffectType.MOSAIC;
    private BrushType brushType = BrushType.MOSAIC;
    private int brushWidth = 10;
    private final Rect bounds = new Rect();
    private final Paint displayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;
    private boolean changed = false;

    public DrawMosaicView(Context context) {
        this(context, null);
    }

    public DrawMosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Shows a new photo with no strokes on it.
     */
    public void setMosaicBackgroundResource(Bitmap bitmap) {
        background = bitmap;
        result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        resultCanvas = new Canvas(result);
        path = null;
        changed = false;
        BitmapUtils.fitCenter(bounds, background, getWidth(), getHeight());
        invalidate();
    }

    /**
     * The pixelated and the blurred copies of the photo, both of its size.
     */
    public void setMosaicResource(Bitmap mosaic, Bitmap blur) {
        mosaicBitmap = mosaic;
        blurBitmap = blur;
    }

    public void setEffectType(EffectType type) {
        effectType = type;
    }

    public void setMosaicType(BrushType type) {
        brushType = type;
    }

    /**
     * Brush width in the photo's pixels.
     */
    public void setMosaicBrushWidth(int width) {
        brushWidth = width;
    }

    /**
     * Wipes all strokes off the photo.
     */
    public void clear() {
        if (background != null) {
            result.eraseColor(Color.TRANSPARENT);
            resultCanvas.drawBitmap(background, 0, 0, null);
        }
        path = null;
        changed = false;
        invalidate();
    }

    /**
     * Keeps the strokes shown but counts them as no change, once they are saved.
     */
    public void reset() {
        path = null;
        changed = false;
    }

    /**
     * Fits the whole photo in the view again.
     */
    public void clearZoomData() {
        BitmapUtils.fitCenter(bounds, background, getWidth(), getHeight());
        invalidate();
    }

    public boolean isChangeView() {
        return changed;
    }

    /**
     * Saves the photo with its strokes as mosaic_temp_file.jpeg off the UI thread; the callback
     * gets the file's Uri on the UI thread.
     */
    public void save(final MosaicCallback callback) {
        final Bitmap bitmap = result;
        final String path = DeviceUtils.encodeTempEditFolder(getContext()) + File.separator + "mosaic_temp_file.jpeg";
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Uri uri = bitmap == null ? null : ImageSaver.savePicture(bitmap, path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapMosaiced(uri);
                    }
                });
            }
        }).start();
    }

    private Bitmap getBrushSource() {
        Bitmap source = brushType == BrushType.ERASER ? background
                : effectType == EffectType.BLUR ? blurBitmap : mosaicBitmap;
        return source == null || source.isRecycled() ? null : source;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        BitmapUtils.fitCenter(bounds, background, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (result != null) {
            canvas.drawBitmap(result, null, bounds, displayPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap source = getBrushSource();
        if (result == null || source == null || bounds.isEmpty()) {
            return false;
        }
        float scale = (float) background.getWidth() / bounds.width();
        float x = (event.getX() - bounds.left) * scale;
        float y = (event.getY() - bounds.top) * scale;
        brushPaint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        brushPaint.setStrokeWidth(brushWidth);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(x, y);
                resultCanvas.drawPoint(x, y, brushPaint);
                changed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (path != null) {
                    path.lineTo(x, y);
                    resultCanvas.drawPath(path, brushPaint);
                    changed = true;
                }
                break;
            default:
                path = null;
                break;
        }
        invalidate();
        return true;
    }
}
