/*
 * Keeps an ordered list of stickers drawn over the child views, the last added on top, and one
 * current sticker that gestures act on. onTouchEvent runs a small mode machine. A down picks an
 * icon of the current sticker, or else the topmost sticker under the finger, and saves the down
 * point and that sticker's matrix. Moves then rebuild the matrix from that saved copy by dragging,
 * by two-finger scaling and turning, or through the icon's handler. An up within the touch slop
 * becomes a click. The listener is told of each step when one is set, and the text methods act
 * only when the current sticker is a TextSticker.
 */
package com.fentedex.photoedit.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds stickers over its area: a touch picks the topmost sticker under it, which can then be
 * dragged, pinched and turned with two fingers, or handled through the icons at its corners. The
 * current sticker gets a border and the icons; createBitmap draws the stickers alone.
 */
public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<Sticker>();
    private final List<StickerIcon> icons = new ArrayList<StickerIcon>();
    private final Paint borderPaint = new Paint();
    /**
     * downMatrix is the current sticker's matrix at the start of a gesture. Each move copies it
     * into moveMatrix and applies the whole change since the start, so rounding doesn't build up
     * from move to move.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    /**
     * An up closer than this many pixels to the down point on both axes counts as a click.
     */
    private final int touchSlop;

    /**
     * Centre of scaling and turning: the midpoint of the two pointers for a pinch, or the
     * sticker's mapped centre for an icon gesture. It stays fixed for the rest of that gesture.
     */
    private PointF midPoint = new PointF();
    private float downX;
    private float downY;
    /**
     * Pointer distance and angle in degrees at the start of a pinch or icon gesture, the baseline
     * that later scale and turn are measured against.
     */
    private float oldDistance;
    private float oldRotation;
    private ActionMode currentMode = ActionMode.NONE;
    private StickerIcon currentIcon;
    /**
     * Stays set after the touch ends, so the border, icons and text methods keep acting on it
     * until another down, a removal or cancelHandlingStickerFocus.
     */
    private Sticker handlingSticker;
    private boolean locked;
    private boolean constrained;
    private OnStickerOperationListener onStickerOperationListener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(StickerUtils.dpToPx(context, 1));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap is reported only with a current sticker, but it is always consumed.
                if (handlingSticker != null && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onLongClicked(StickerView.this, e);
                }
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after super, so stickers sit above the child views.
        drawStickers(canvas, true);
    }

    private void drawStickers(Canvas canvas, boolean showFocus) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // createBitmap passes false to draw the stickers alone; a locked view also hides the
        // border and icons.
        if (!showFocus || handlingSticker == null || locked) {
            return;
        }
        // Corner order: left-top, right-top, left-bottom, right-bottom.
        float[] p = handlingSticker.getMappedBoundPoints();
        // Top, left, right and bottom edges, in that order, joined from the corners' x,y pairs.
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
        canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
        for (StickerIcon icon : icons) {
            // Gravity g picks the pair p[2g], p[2g+1]; for example, gravity 3 uses p[6], p[7], the
            // right-bottom corner.
            icon.draw(canvas, p[icon.getGravity() * 2], p[icon.getGravity() * 2 + 1]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // A locked view leaves the event to FrameLayout's default handling, and the gesture
            // detector sees none of it.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!onTouchDown(event)) {
                    // Returning false on a down that hits nothing tells the framework this view
                    // doesn't want the rest of the gesture; the detector isn't fed that down.
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch unless an icon is being worked; distance, angle
                // and midpoint come from pointers 0 and 1.
                if (handlingSticker != null && currentMode != ActionMode.ICON) {
                    oldDistance = calculateDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = calculateRotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    downMatrix.set(handlingSticker.getMatrix());
                    currentMode = ActionMode.ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleCurrentMode(event);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the pinch, and mode NONE makes the remaining moves do
                // nothing until a new down.
                if (currentMode == ActionMode.ZOOM_WITH_TWO_FINGER && handlingSticker != null
                        && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                currentMode = ActionMode.NONE;
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                invalidate();
                break;
        }
        // Every event that gets here goes to the detector, which needs the full sequence, down
        // included, to spot double taps and long presses.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Returns false when the touch meets no icon of the current sticker and no sticker, so the views
     * below get it.
     */
    private boolean onTouchDown(MotionEvent event) {
        // Defaults to a drag; changed below to ICON, or to NONE when nothing is hit.
        currentMode = ActionMode.DRAG;
        downX = event.getX();
        downY = event.getY();
        currentIcon = findCurrentIconTouched();
        if (currentIcon != null) {
            currentMode = ActionMode.ICON;
            // findCurrentIconTouched returns null without a current sticker, so handlingSticker is
            // set here.
            midPoint = handlingSticker.getMappedCenterPoint();
            // Distance and angle from the sticker's centre to the down point are the baseline for
            // zoomAndRotateCurrentSticker.
            oldDistance = calculateDistance(midPoint.x, midPoint.y, downX, downY);
            oldRotation = calculateRotation(midPoint.x, midPoint.y, downX, downY);
            downMatrix.set(handlingSticker.getMatrix());
            currentIcon.onActionDown(this, event);
            return true;
        }
        // A down that hits no icon replaces the current sticker, with null when nothing is hit, so
        // a tap on empty space clears the focus.
        handlingSticker = findHandlingSticker();
        if (handlingSticker == null) {
            currentMode = ActionMode.NONE;
            invalidate();
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerTouchOutside();
            }
            return false;
        }
        downMatrix.set(handlingSticker.getMatrix());
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerTouchedDown(handlingSticker);
        }
        invalidate();
        return true;
    }

    private void onTouchUp(MotionEvent event) {
        if (currentMode == ActionMode.ICON && currentIcon != null && handlingSticker != null) {
            currentIcon.onActionUp(this, event);
        } else if (currentMode == ActionMode.DRAG && handlingSticker != null) {
            // Example: with a 16 px slop, a down at (100,100) and an up at (110,95) is a click; an
            // up at (120,100) finishes a drag.
            if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                currentMode = ActionMode.CLICK;
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerClicked(handlingSticker);
                }
            } else if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerDragFinished(handlingSticker);
            }
        }
        // Each mode ends with the gesture, so a stray move before the next down does nothing.
        currentMode = ActionMode.NONE;
    }

    private void handleCurrentMode(MotionEvent event) {
        switch (currentMode) {
            case DRAG:
                if (handlingSticker != null) {
                    moveMatrix.set(downMatrix);
                    // Example: a down at (50,50) and a move to (80,40) shift the sticker by
                    // (30,-10) from its saved position.
                    moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    handlingSticker.getMatrix().set(moveMatrix);
                    if (constrained) {
                        constrainSticker(handlingSticker);
                    }
                }
                break;
            case ZOOM_WITH_TWO_FINGER:
                // oldDistance above 0 keeps the ratio defined when both fingers went down on the
                // same point.
                if (handlingSticker != null && event.getPointerCount() > 1 && oldDistance > 0) {
                    float newDistance = calculateDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    float newRotation = calculateRotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    moveMatrix.set(downMatrix);
                    // Example: fingers 100 px apart at the start and 150 now give a scale of 1.5
                    // about the midpoint; the change in angle is then turned about the same point.
                    moveMatrix.postScale(newDistance / oldDistance, newDistance / oldDistance, midPoint.x, midPoint.y);
                    moveMatrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
                    handlingSticker.getMatrix().set(moveMatrix);
                }
                break;
            case ICON:
                if (handlingSticker != null && currentIcon != null) {
                    currentIcon.onActionMove(this, event);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scales and turns the current sticker about its centre as the pointer moves away from or
     * around the point where it went down.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // oldDistance is set at an icon or pinch start; a value of 0 or less skips the ratio.
        if (handlingSticker == null || oldDistance <= 0) {
            return;
        }
        // midPoint here is the sticker's mapped centre, saved when the icon went down.
        float newDistance = calculateDistance(midPoint.x, midPoint.y, event.getX(), event.getY());
        float newRotation = calculateRotation(midPoint.x, midPoint.y, event.getX(), event.getY());
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(newDistance / oldDistance, newDistance / oldDistance, midPoint.x, midPoint.y);
        moveMatrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
        handlingSticker.getMatrix().set(moveMatrix);
    }

    /**
     * Mirrors the current sticker left to right about its own centre.
     */
    public void flipCurrentSticker() {
        if (handlingSticker == null) {
            return;
        }
        PointF center = handlingSticker.getCenterPoint();
        // preScale mirrors in the sticker's own coordinates about its unmapped centre, so it flips
        // in place whatever its rotation and scale.
        handlingSticker.getMatrix().preScale(-1, 1, center.x, center.y);
        handlingSticker.setFlippedHorizontally(!handlingSticker.flippedHorizontally);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(handlingSticker);
        }
        invalidate();
    }

    /**
     * Moves the sticker back so that its centre stays inside the view.
     */
    private void constrainSticker(Sticker sticker) {
        PointF center = sticker.getMappedCenterPoint();
        float moveX = 0;
        float moveY = 0;
        // Example: in a 400 px wide view, a centre at x=430 is moved by -30 to 400; a centre
        // already inside is not moved.
        if (center.x < 0) {
            moveX = -center.x;
        } else if (center.x > getWidth()) {
            moveX = getWidth() - center.x;
        }
        if (center.y < 0) {
            moveY = -center.y;
        } else if (center.y > getHeight()) {
            moveY = getHeight() - center.y;
        }
        sticker.getMatrix().postTranslate(moveX, moveY);
    }

    private StickerIcon findCurrentIconTouched() {
        if (handlingSticker == null) {
            return null;
        }
        float[] p = handlingSticker.getMappedBoundPoints();
        for (StickerIcon icon : icons) {
            // Tests the down point against each icon's corner; when icons overlap, the first one
            // in the list wins.
            if (icon.contains(downX, downY, p[icon.getGravity() * 2], p[icon.getGravity() * 2 + 1])) {
                return icon;
            }
        }
        return null;
    }

    /**
     * The topmost sticker under the down point, or null.
     */
    private Sticker findHandlingSticker() {
        // Searching from the end finds the last added sticker, which is drawn on top.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(downX, downY)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private float calculateDistance(float x1, float y1, float x2, float y2) {
        double x = x1 - x2;
        double y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    private float calculateRotation(float x1, float y1, float x2, float y2) {
        // Angle in degrees, from -180 to 180, of the vector from the second point to the first.
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    /**
     * Centres the sticker, scaled to fill half of the view's width or height, whichever it meets
     * first; it becomes the current sticker. Before the first layout the add waits for it.
     */
    public void addSticker(Sticker sticker) {
        addSticker(sticker, true);
    }

    /**
     * Centres the text sticker at its own size; it becomes the current sticker.
     */
    public void addTextSticker(TextSticker sticker) {
        addSticker(sticker, false);
    }

    private void addSticker(final Sticker sticker, final boolean fit) {
        // Before layout, getWidth and getHeight are 0, so the add is posted to the view's message
        // queue.
        if (isLaidOut()) {
            addStickerImmediately(sticker, fit);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    addStickerImmediately(sticker, fit);
                }
            });
        }
    }

    private void addStickerImmediately(Sticker sticker, boolean fit) {
        Matrix matrix = sticker.getMatrix();
        // Example: a 200x100 sticker in a 1000x800 view is moved to (400,350), which centres it.
        matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        if (fit && sticker.getWidth() > 0 && sticker.getHeight() > 0) {
            // Continuing: min(1000/200, 800/100)/2 = 2.5, so it becomes 500x250 about the view's
            // centre, half the view's width. A zero size skips the division.
            float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()) / 2f;
            matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        }
        handlingSticker = sticker;
        // Added last, so it is drawn on top and found first by touches.
        stickers.add(sticker);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public boolean removeCurrentSticker() {
        // Returns false both with no current sticker and when that sticker is no longer in the
        // list.
        if (handlingSticker == null || !stickers.remove(handlingSticker)) {
            return false;
        }
        Sticker removed = handlingSticker;
        handlingSticker = null;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(removed);
        }
        // The listener sees the sticker before release is called on it.
        removed.release();
        invalidate();
        return true;
    }

    public void removeAllStickers() {
        // No onStickerDeleted calls are made for these stickers.
        for (Sticker sticker : stickers) {
            sticker.release();
        }
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /**
     * Drops the current sticker, so no border or icons are shown.
     */
    public void cancelHandlingStickerFocus() {
        handlingSticker = null;
        invalidate();
    }

    /**
     * The stickers alone, without border or icons, on a transparent bitmap of the view's size.
     */
    public Bitmap createBitmap() {
        // Call after layout: Bitmap.createBitmap throws on a zero width or height. The new bitmap
        // starts transparent, and the child views are not drawn into it.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawStickers(new Canvas(bitmap), false);
        return bitmap;
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons.clear();
        // The entries are copied in, so later changes to the caller's list are not seen.
        this.icons.addAll(icons);
        invalidate();
    }

    /**
     * A locked view takes no touches and shows no icons.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * A constrained view keeps a dragged sticker's centre inside its bounds.
     */
    public void setConstrained(boolean constrained) {
        // Takes effect on the next drag move, so no redraw is needed.
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    /**
     * The current sticker when it is a text sticker, else null; the text methods below act on it.
     */
    private TextSticker getCurrentTextSticker() {
        return handlingSticker instanceof TextSticker ? (TextSticker) handlingSticker : null;
    }

    /**
     * Lays the current text sticker out again after its text changed.
     */
    public void updateDrawable() {
        TextSticker sticker = getCurrentTextSticker();
        if (sticker != null) {
            // The size is set from the text first, then the sticker is resized, the same order
            // updateTextStyle uses.
            sticker.updateTextSize(sticker.getText());
            sticker.resizeText();
            invalidate();
        }
    }

    public void updateTextStyle(Typeface typeface, String text) {
        TextSticker sticker = getCurrentTextSticker();
        if (sticker != null) {
            sticker.setTypeface(typeface);
            sticker.setText(text);
            sticker.updateTextSize(text);
            sticker.resizeText();
            invalidate();
        }
    }

    public void setTextColor(int color) {
        TextSticker sticker = getCurrentTextSticker();
        if (sticker != null) {
            sticker.setTextColor(color);
            invalidate();
        }
    }

    /**
     * Sets the shadow colour; a shadow already shown takes it at once.
     */
    public void setShaderColor(int color) {
        TextSticker sticker = getCurrentTextSticker();
        if (sticker != null) {
            sticker.setShaderColor(color);
            if (sticker.isshapered()) {
                sticker.setShader();
            }
            invalidate();
        }
    }

    public void setShader() {
        TextSticker sticker = getCurrentTextSticker();
        if (sticker != null) {
            sticker.setShader();
            invalidate();
        }
    }

    public void clearShaderEffect() {
        TextSticker sticker = getCurrentTextSticker();
        if (sticker != null) {
            sticker.cleanShader();
            invalidate();
        }
    }

    /**
     * False when the current sticker is missing or isn't a text sticker.
     */
    public boolean isshaper() {
        TextSticker sticker = getCurrentTextSticker();
        return sticker != null && sticker.isshapered();
    }

    public void setTextEffect(Bitmap effect) {
        TextSticker sticker = getCurrentTextSticker();
        if (sticker != null) {
            sticker.seteffect(effect);
            invalidate();
        }
    }

    public void cleanTextEffect() {
        TextSticker sticker = getCurrentTextSticker();
        if (sticker != null) {
            sticker.cleaneffect();
            invalidate();
        }
    }
}
