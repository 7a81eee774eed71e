/*
 * Draws the crop frame over the picture and lets the user drag its corners. setupCropBounds runs
 * on each size change and each ratio change from GestureCropImageView. It places the largest
 * centred frame of the target ratio in cropViewRect and passes that rectangle back through
 * setCropRect. onDraw dims everything outside the frame, then draws the grid and the outline. When
 * free-style crop is on and the ratio is unlocked, a corner drag resizes cropViewRect in place and
 * sends each new bounds to the picture. On release, the picture is asked to wrap the crop bounds
 * again.
 */
package com.fentedex.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame over the picture: the frame with its grid, the picture outside it dimmed. The
 * frame takes the ratio GestureCropImageView asks for, as large as fits; with free-style crop and
 * the ratio unlocked its corners can be dragged.
 */
public class OverlayView extends View implements GestureCropImageView.CropBoundsChangeListener {

    /**
     * The live frame in view pixels; setupCropBounds, corner drags, onDraw and isUnchanged all
     * share it.
     */
    private final RectF cropViewRect = new RectF();
    /**
     * A copy of the first frame setupCropBounds produces; it is set only while still empty, so
     * later ratio or size changes do not move it.
     */
    private final RectF initialCropRect = new RectF();
    private final Paint dimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cropFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cropGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on each draw; it is reset first so shapes from earlier frames do not pile up.
     */
    private final Path dimmedPath = new Path();
    /** Space kept around the frame, so that its corners can be grabbed. */
    private final float framePadding;
    /**
     * How close, in pixels, a touch must land to a corner to grab it; twice this value is also the
     * smallest width and height a drag leaves.
     */
    private final float touchRadius;
    /**
     * Zero until a ratio arrives; while it stays zero, setupCropBounds leaves the frame empty and
     * nothing is drawn or dragged.
     */
    private float targetAspectRatio = 0f;
    private boolean freestyleCropEnabled = false;
    private boolean circleDimmedLayer = false;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private boolean needLockRatio = true;
    private boolean ableToTouch = true;
    private int cropGridRowCount = 2;
    private int cropGridColumnCount = 2;
    /** Corner being dragged: 0 top left, 1 top right, 2 bottom right, 3 bottom left; -1 none. */
    private int touchedCorner = -1;
    private GestureCropImageView gestureCropImageView;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 16 and 24 dp in pixels: at density 2 the padding is 32 px and the touch radius 48 px.
        framePadding = 16 * density;
        touchRadius = 24 * density;
        dimmedPaint.setColor(0x8C000000);
        cropFramePaint.setStyle(Paint.Style.STROKE);
        cropFramePaint.setColor(Color.WHITE);
        // One dp wide here, while the stroke width setters below take raw pixels.
        cropFramePaint.setStrokeWidth(density);
        cropGridPaint.setStyle(Paint.Style.STROKE);
        cropGridPaint.setColor(0x80FFFFFF);
        cropGridPaint.setStrokeWidth(density);
    }

    public void setGestureCropImageView(GestureCropImageView gestureCropImageView) {
        // Needed before any corner drag, because the move and release branches of onTouchEvent
        // call it without a null check.
        this.gestureCropImageView = gestureCropImageView;
    }

    public void setFreestyleCropEnabled(boolean freestyleCropEnabled) {
        // Only gates onTouchEvent, so no redraw is needed; the same holds for setNeedLockRatio and
        // setIsAbleToTouch.
        this.freestyleCropEnabled = freestyleCropEnabled;
    }

    public void setDimmedColor(int dimmedColor) {
        dimmedPaint.setColor(dimmedColor);
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        cropFramePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        cropFramePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
        invalidate();
    }

    public void setCropGridRowCount(int cropGridRowCount) {
        this.cropGridRowCount = cropGridRowCount;
        invalidate();
    }

    public void setCropGridColumnCount(int cropGridColumnCount) {
        this.cropGridColumnCount = cropGridColumnCount;
        invalidate();
    }

    public void setCropGridColor(int color) {
        cropGridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        cropGridPaint.setStrokeWidth(width);
        invalidate();
    }

    /** true keeps the frame at its ratio (only the picture moves); false frees its corners. */
    public void setNeedLockRatio(boolean needLockRatio) {
        this.needLockRatio = needLockRatio;
    }

    public void setIsAbleToTouch(boolean ableToTouch) {
        this.ableToTouch = ableToTouch;
    }

    /**
     * true when nothing changed: the frame and the picture are where they were first placed.
     */
    public boolean isUnchanged() {
        // A later ratio change or resize that moves cropViewRect makes this false, even if the
        // picture never moved.
        return cropViewRect.equals(initialCropRect)
                && (gestureCropImageView == null || gestureCropImageView.isAtInitialPosition());
    }

    @Override
    public void onCropAspectRatioChanged(float cropRatio) {
        targetAspectRatio = cropRatio;
        // Either this or onSizeChanged can come first; setupCropBounds returns early until both a
        // positive ratio and a non-empty padded area exist.
        setupCropBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupCropBounds();
    }

    /**
     * The largest frame of the target ratio inside the view (less framePadding), centred.
     */
    private void setupCropBounds() {
        // With the view at 1080x1920 and a padding of 32, the usable area is 1016x1856.
        float width = getWidth() - 2 * framePadding;
        float height = getHeight() - 2 * framePadding;
        if (targetAspectRatio <= 0f || width <= 0f || height <= 0f) {
            return;
        }
        float frameWidth = width;
        // It first tries the full usable width: at ratio 1 the height is 1016, which fits, so the
        // frame is 1016x1016. At ratio 0.5 the height would be 2032, so it falls back to the full
        // height, 1856, and a width of 928.
        float frameHeight = width / targetAspectRatio;
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = height * targetAspectRatio;
        }
        // Centring uses the whole view, not the padded area: 1016x1016 in 1080x1920 gives left 32
        // and top 452.
        float left = (getWidth() - frameWidth) / 2f;
        float top = (getHeight() - frameHeight) / 2f;
        cropViewRect.set(left, top, left + frameWidth, top + frameHeight);
        if (initialCropRect.isEmpty()) {
            initialCropRect.set(cropViewRect);
        }
        if (gestureCropImageView != null) {
            // The picture learns the new bounds before the redraw, so both views agree on the
            // frame.
            gestureCropImageView.setCropRect(cropViewRect);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropViewRect.isEmpty()) {
            return;
        }
        dimmedPath.reset();
        if (circleDimmedLayer) {
            // In circle mode only the dimming follows the inscribed circle, while the grid and
            // outline below stay rectangular.
            dimmedPath.addCircle(cropViewRect.centerX(), cropViewRect.centerY(),
                    Math.min(cropViewRect.width(), cropViewRect.height()) / 2f, Path.Direction.CW);
        } else {
            dimmedPath.addRect(cropViewRect, Path.Direction.CW);
        }
        canvas.save();
        // DIFFERENCE limits the fill to the area outside the path; save and restore keep the grid
        // and outline from being clipped away.
        canvas.clipPath(dimmedPath, Region.Op.DIFFERENCE);
        canvas.drawPaint(dimmedPaint);
        canvas.restore();
        if (showCropGrid) {
            for (int i = 1; i <= cropGridRowCount; i++) {
                // N rows give N lines at i/(N+1) of the height: the default 2 rows put lines at
                // one third and two thirds.
                float y = cropViewRect.top + cropViewRect.height() * i / (cropGridRowCount + 1);
                canvas.drawLine(cropViewRect.left, y, cropViewRect.right, y, cropGridPaint);
            }
            for (int i = 1; i <= cropGridColumnCount; i++) {
                float x = cropViewRect.left + cropViewRect.width() * i / (cropGridColumnCount + 1);
                canvas.drawLine(x, cropViewRect.top, x, cropViewRect.bottom, cropGridPaint);
            }
        }
        if (showCropFrame) {
            canvas.drawRect(cropViewRect, cropFramePaint);
        }
    }

    /**
     * Only a corner drag of a free frame is taken here; every other touch goes on to the picture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here lets the touch pass to the picture beneath, which handles pan, zoom
        // and turn.
        if (!ableToTouch || !freestyleCropEnabled || needLockRatio || cropViewRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are stored as x,y pairs in the same order touchedCorner uses: top left,
                // top right, bottom right, bottom left.
                float[] corners = {cropViewRect.left, cropViewRect.top, cropViewRect.right, cropViewRect.top,
                        cropViewRect.right, cropViewRect.bottom, cropViewRect.left, cropViewRect.bottom};
                touchedCorner = -1;
                // The loop does not stop at the first hit, so on a frame small enough for several
                // corners to lie in range, the highest index wins.
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) <= touchRadius) {
                        touchedCorner = i;
                    }
                }
                // Taking the down only on a hit keeps the rest of the gesture for the picture
                // whenever no corner was grabbed.
                return touchedCorner != -1;
            case MotionEvent.ACTION_MOVE:
                if (touchedCorner == -1) {
                    return false;
                }
                // The frame stays inside the padded view and at least two touch radii wide and high.
                float minSize = 2 * touchRadius;
                if (touchedCorner == 0 || touchedCorner == 3) {
                    // The left-hand corners (0 and 3) move the left edge, and the others move the
                    // right edge. With left at 32, right at 1048 and a minimum of 96, a finger at
                    // x 1000 sets left to 952, and a finger at x 10 sets it to 32.
                    cropViewRect.left = Math.max(framePadding, Math.min(x, cropViewRect.right - minSize));
                } else {
                    cropViewRect.right = Math.min(getWidth() - framePadding, Math.max(x, cropViewRect.left + minSize));
                }
                if (touchedCorner == 0 || touchedCorner == 1) {
                    // The top corners (0 and 1) move the top edge and the bottom ones move the
                    // bottom edge, clamped the same way against the padding and the opposite edge.
                    cropViewRect.top = Math.max(framePadding, Math.min(y, cropViewRect.bottom - minSize));
                } else {
                    cropViewRect.bottom = Math.min(getHeight() - framePadding, Math.max(y, cropViewRect.top + minSize));
                }
                gestureCropImageView.setCropRect(cropViewRect);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchedCorner != -1) {
                    touchedCorner = -1;
                    // Only after a corner drag does the picture refit itself to the final frame;
                    // plain taps end here without changes.
                    gestureCropImageView.setImageToWrapCropBounds();
                }
                return true;
        }
        return false;
    }
}
