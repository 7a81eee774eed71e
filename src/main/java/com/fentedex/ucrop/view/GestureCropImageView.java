/*
 * Shows a decoded picture through a matrix that maps bitmap pixels to view coordinates, keeping
 * the picture over a crop rectangle. setImageUri decodes the picture and reports the crop ratio.
 * The first non-empty setCropRect after that fixes the smallest scale and the start matrix.
 * Touches pan and pinch currentImageMatrix directly; on release, setImageToWrapCropBounds scales
 * and shifts it, animated if allowed, until it covers the frame again. cropAndSaveImage maps the
 * frame back through the inverse matrix into bitmap pixels, then cuts out and writes that region.
 */
package com.fentedex.ucrop.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.fentedex.ucrop.callback.BitmapCropCallback;
import com.fentedex.ucrop.util.BitmapSampler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The picture under the crop frame. It is placed to cover the crop rectangle that OverlayView
 * sets, can be dragged and pinched (within the frame), and cropAndSaveImage writes the part of
 * the picture inside the frame.
 */
public class GestureCropImageView extends ImageView {

    /** Largest side of the loaded picture when setMaxBitmapSize gave 0. */
    private static final int DEFAULT_MAX_BITMAP_SIZE = 2048;

    /** Told the ratio the crop frame takes, once the picture is loaded and on each change. */
    interface CropBoundsChangeListener {
        void onCropAspectRatioChanged(float cropRatio);
    }

    /**
     * currentImageMatrix is the live bitmap-to-view mapping; initialImageMatrix keeps the
     * placement made by setCropRect.
     */
    private final Matrix currentImageMatrix = new Matrix();
    private final Matrix initialImageMatrix = new Matrix();
    private final RectF cropRect = new RectF();
    private Bitmap bitmap;
    /**
     * False until setCropRect has placed the current bitmap; setImageUri clears it so each new
     * picture is placed again.
     */
    private boolean positioned = false;
    private float targetAspectRatio = 0f;
    private int maxBitmapSize = 0;
    private float maxScaleMultiplier = 10f;
    private long imageToWrapCropBoundsAnimDuration = 500;
    private int maxResultImageSizeX = 0;
    private int maxResultImageSizeY = 0;
    /**
     * The scale that just covers the frame, set at placement; pinching is capped at minScale ×
     * maxScaleMultiplier.
     */
    private float minScale = 1f;
    private boolean ableToTouch = true;
    private ValueAnimator wrapAnimator;
    private TransformImageListener transformImageListener;
    private CropBoundsChangeListener cropBoundsChangeListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                // Caps the step so the scale never passes the maximum. With minScale 0.5 and
                // multiplier 10 the maximum is 5, so at scale 4.8 a factor of 1.1 becomes 5 / 4.8
                // ≈ 1.04. Shrinking has no cap here; the wrap on release brings the picture back
                // over the frame.
                float factor = Math.min(detector.getScaleFactor(), minScale * maxScaleMultiplier / scale);
                postMatrix(factor, factor, detector.getFocusX(), detector.getFocusY(), 0, 0);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector's distances are the previous position minus the current one, so
                // they are negated to move the picture with the finger.
                postMatrix(1f, 1f, 0, 0, -distanceX, -distanceY);
                return true;
            }
        });
    }

    public void setTransformImageListener(TransformImageListener transformImageListener) {
        this.transformImageListener = transformImageListener;
    }

    void setCropBoundsChangeListener(CropBoundsChangeListener cropBoundsChangeListener) {
        this.cropBoundsChangeListener = cropBoundsChangeListener;
    }

    /** Largest side of the loaded picture; 0 for DEFAULT_MAX_BITMAP_SIZE. */
    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    /** The picture can be zoomed up to this many times its smallest scale. */
    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long imageToWrapCropBoundsAnimDuration) {
        this.imageToWrapCropBoundsAnimDuration = imageToWrapCropBoundsAnimDuration;
    }

    /** x / y of the crop frame; 0 for the picture's own ratio. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
        // With no bitmap the ratio cannot be derived yet; setImageUri reports it after loading.
        if (bitmap != null && cropBoundsChangeListener != null) {
            cropBoundsChangeListener.onCropAspectRatioChanged(getCropRatio());
        }
    }

    private float getCropRatio() {
        // Example: with ratio 0, a 4000×3000 bitmap gives 1.33.
        return targetAspectRatio == 0f ? (float) bitmap.getWidth() / bitmap.getHeight() : targetAspectRatio;
    }

    /** The cropped picture is scaled down to fit maxResultImageSizeX x maxResultImageSizeY. */
    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    public void setIsAbleToTouch(boolean ableToTouch) {
        this.ableToTouch = ableToTouch;
    }

    /**
     * Loads the picture of inputUri (EXIF turn applied for a file). outputUri is where the crop
     * screen's caller expects its result; cropAndSaveImage is given the path itself.
     */
    public void setImageUri(Uri inputUri, Uri outputUri) throws Exception {
        int maxSize = maxBitmapSize > 0 ? maxBitmapSize : DEFAULT_MAX_BITMAP_SIZE;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass reads only the size. BitmapSampler then halves while both sides stay at
        // least maxSize, so 8000×6000 with 2048 decodes with sample size 2, giving 4000×3000.
        options.inJustDecodeBounds = true;
        decode(inputUri, options);
        options.inSampleSize = BitmapSampler.calculateInSampleSize(options, maxSize, maxSize);
        options.inJustDecodeBounds = false;
        Bitmap loaded = decode(inputUri, options);
        if (loaded == null) {
            throw new IOException("Cannot decode " + inputUri);
        }
        // EXIF is read only for file Uris, because ExifInterface is given a file path here.
        if ("file".equals(inputUri.getScheme())) {
            int degrees = 0;
            switch (new ExifInterface(inputUri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(degrees);
                // The turn is applied to the pixels, so the image matrices here hold only scale
                // and translation.
                loaded = Bitmap.createBitmap(loaded, 0, 0, loaded.getWidth(), loaded.getHeight(), matrix, false);
            }
        }
        bitmap = loaded;
        // Cleared so the next setCropRect places this picture afresh.
        positioned = false;
        setImageBitmap(bitmap);
        // Reported after bitmap is set, because getCropRatio reads it.
        if (cropBoundsChangeListener != null) {
            cropBoundsChangeListener.onCropAspectRatioChanged(getCropRatio());
        }
        if (transformImageListener != null) {
            transformImageListener.onLoadComplete();
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Runs in finally, so the stream is closed even when decoding throws.
            in.close();
        }
    }

    /**
     * The crop frame in view coordinates. The first frame after the picture is loaded places the
     * picture, as small as it can be while covering the frame, centred on it.
     */
    void setCropRect(RectF rect) {
        cropRect.set(rect);
        if (!positioned && bitmap != null && !cropRect.isEmpty()) {
            // The larger ratio makes both sides cover the frame. A 900×600 frame over a 3000×1500
            // bitmap gives max(0.3, 0.4) = 0.4, so the image is 1200×600 and is shifted until its
            // centre meets the frame's.
            minScale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
            currentImageMatrix.setScale(minScale, minScale);
            currentImageMatrix.postTranslate(cropRect.centerX() - bitmap.getWidth() * minScale / 2f,
                    cropRect.centerY() - bitmap.getHeight() * minScale / 2f);
            // Saved for isAtInitialPosition, which compares the two matrices value for value.
            initialImageMatrix.set(currentImageMatrix);
            positioned = true;
            setImageMatrix(currentImageMatrix);
            if (transformImageListener != null) {
                transformImageListener.onScale(getCurrentScale());
            }
        }
    }

    /** Whether the picture is still where it was first placed. */
    boolean isAtInitialPosition() {
        return currentImageMatrix.equals(initialImageMatrix);
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        currentImageMatrix.getValues(values);
        // Length of the mapped x axis; with only scale and translation this equals the x scale.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    private void postMatrix(float scaleX, float scaleY, float px, float py, float dx, float dy) {
        currentImageMatrix.postScale(scaleX, scaleY, px, py);
        currentImageMatrix.postTranslate(dx, dy);
        setImageMatrix(currentImageMatrix);
        // Pure drags, with scale 1, are not reported as scale changes.
        if (transformImageListener != null && scaleX != 1f) {
            transformImageListener.onScale(getCurrentScale());
        }
    }

    public void setImageToWrapCropBounds() {
        setImageToWrapCropBounds(true);
    }

    /**
     * Scales (around the frame's centre) and moves the picture as little as it takes to cover the
     * crop frame, over imageToWrapCropBoundsAnimDuration ms when animate.
     */
    public void setImageToWrapCropBounds(boolean animate) {
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        final Matrix target = new Matrix(currentImageMatrix);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        target.mapRect(image);
        // Grows the picture but never shrinks it: a mapped 800×500 picture under a 900×600 frame
        // gets max(1.125, 1.2) = 1.2.
        float scale = Math.max(1f, Math.max(cropRect.width() / image.width(), cropRect.height() / image.height()));
        target.postScale(scale, scale, cropRect.centerX(), cropRect.centerY());
        image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        target.mapRect(image);
        // After that scaling the picture is at least as large as the frame on each axis, so at
        // most one edge per axis can leave a gap; the shift closes it.
        float dx = image.left > cropRect.left ? cropRect.left - image.left
                : image.right < cropRect.right ? cropRect.right - image.right : 0f;
        float dy = image.top > cropRect.top ? cropRect.top - image.top
                : image.bottom < cropRect.bottom ? cropRect.bottom - image.bottom : 0f;
        target.postTranslate(dx, dy);
        // Stops any running wrap so two animators never write the matrix at once.
        cancelAllAnimations();
        if (!animate || imageToWrapCropBoundsAnimDuration <= 0) {
            currentImageMatrix.set(target);
            setImageMatrix(currentImageMatrix);
            return;
        }
        final float[] from = new float[9];
        final float[] to = new float[9];
        currentImageMatrix.getValues(from);
        target.getValues(to);
        wrapAnimator = ValueAnimator.ofFloat(0f, 1f);
        wrapAnimator.setDuration(imageToWrapCropBoundsAnimDuration);
        wrapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                float[] values = new float[9];
                for (int i = 0; i < 9; i++) {
                    // Interpolates each of the nine matrix values linearly. With only scale and
                    // translation, each step is again a scale and translation between the two
                    // placements.
                    values[i] = from[i] + (to[i] - from[i]) * fraction;
                }
                currentImageMatrix.setValues(values);
                setImageMatrix(currentImageMatrix);
            }
        });
        wrapAnimator.start();
    }

    public void cancelAllAnimations() {
        if (wrapAnimator != null) {
            wrapAnimator.cancel();
            wrapAnimator = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes the event on while touch is off or nothing is loaded.
        if (!ableToTouch || bitmap == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch takes over from wherever a running wrap has got to.
            cancelAllAnimations();
        }
        scaleDetector.onTouchEvent(event);
        // Drags are ignored during a pinch so that both detectors do not move the picture at once.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Each gesture ends by wrapping the picture over the frame again.
            setImageToWrapCropBounds();
        }
        return true;
    }

    /**
     * Writes the part of the picture inside the crop frame to outputPath, on the calling thread,
     * and tells callback on activity's main thread. source is the Uri the picture was loaded from.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat compressFormat, int compressQuality,
                                 final BitmapCropCallback callback, Activity activity, Uri source, String outputPath) {
        try {
            Matrix inverse = new Matrix();
            currentImageMatrix.invert(inverse);
            RectF area = new RectF(cropRect);
            // The inverse maps the frame from view coordinates into pixels of the loaded bitmap,
            // which may be sampled down and turned from the source. The reported offsets are in
            // those pixels too.
            inverse.mapRect(area);
            final Rect crop = new Rect(Math.round(area.left), Math.round(area.top), Math.round(area.right), Math.round(area.bottom));
            // Clips the rounded rectangle to the bitmap; if there is no overlap at all, the crop
            // fails.
            if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                throw new IllegalStateException("The crop frame is outside the picture of " + source);
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
            // Scales down only when both limits are set and one of them is exceeded, keeping the
            // ratio: 3000×2000 into 1000×1000 takes min(0.33, 0.5) and gives 1000×667.
            if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0
                    && (cropped.getWidth() > maxResultImageSizeX || cropped.getHeight() > maxResultImageSizeY)) {
                float scale = Math.min((float) maxResultImageSizeX / cropped.getWidth(), (float) maxResultImageSizeY / cropped.getHeight());
                cropped = Bitmap.createScaledBitmap(cropped, Math.round(cropped.getWidth() * scale),
                        Math.round(cropped.getHeight() * scale), true);
            }
            FileOutputStream out = new FileOutputStream(outputPath);
            try {
                cropped.compress(compressFormat, compressQuality, out);
            } finally {
                out.close();
            }
            final Uri resultUri = Uri.fromFile(new File(outputPath));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onBitmapCropped(resultUri, crop.left, crop.top);
                }
            });
        } catch (final Exception e) {
            // Any failure, from mapping through writing and including I/O, reaches the callback
            // through onCropFailure on the main thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onCropFailure(e);
                }
            });
        }
    }
}
