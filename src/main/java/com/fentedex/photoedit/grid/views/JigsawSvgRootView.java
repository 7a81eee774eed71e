/*
 * Places one child per shape of a PathInfo, clips each child to its shape, and handles tap
 * selection and long-press drag-to-swap of photos. Child i, shape i and photo entry i belong
 * together, and a swap exchanges both the child drawables and the list entries. ACTION_DOWN in
 * dispatchTouchEvent records the finger's offset inside the hit shape. enterLongClickStatus then
 * shows a floating copy through the WindowManager, moves drag it and highlight the shape under the
 * finger, and ACTION_UP finishes in quitLongClickStatus. setPathInfo, setPhotoInfos and the size
 * setters must run before measuring, layout or touch.
 */
package com.fentedex.photoedit.grid.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fentedex.liongrids.shape.ShapeInfo;
import com.fentedex.liongrids.svg.model.PathInfo;
import com.fentedex.photoedit.grid.util.ShapeUtils;
import com.fentedex.photoedit.main.model.PhotoInfo;

import java.util.ArrayList;

public class JigsawSvgRootView extends ViewGroup {
    /**
     * Gap kept inside each shape's own edges by refreshCurrentPath; changing it has no effect
     * until that method runs again.
     */
    private float borderWidth = 0.0f;
    private int cornerRadius;
    /**
     * Index of the tapped, selected shape, or -1 when none is selected.
     */
    private int currentShape = -1;
    /**
     * Floating copy shown in its own window during a drag; null whenever no copy is on screen.
     */
    private ImageView dragImageView;
    private Bitmap dragBitmap;
    /**
     * dragLeft and dragTop are the raw screen position of the pressed child's top-left corner,
     * taken on ACTION_DOWN and used as the first position of the floating copy.
     */
    private int dragLeft;
    private WindowManager.LayoutParams dragLayoutParams;
    private int dragTop;
    /**
     * Shape currently marked as the drop target during a drag; it starts at the pressed shape.
     */
    private int highlightIndex = -1;
    private int lastX;
    private int lastY;
    /**
     * True from enterLongClickStatus until quitLongClickStatus; while set, this group intercepts
     * touches and ACTION_MOVE drags the copy.
     */
    private boolean longClickStatus = false;
    /**
     * Shape whose photo was long-pressed, or -1 outside a drag.
     */
    private int longClickIndex = -1;
    private PathInfo pathInfo;
    private ArrayList<PhotoInfo> photoInfos;
    /**
     * Margin around the whole layout, applied by refreshCurrentPath.
     */
    private int padding = 0;
    /**
     * Finger position relative to the pressed child's top-left, subtracted from raw coordinates so
     * the copy stays under the finger at the same spot.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * Size reported by onMeasure whatever the parent asks for.
     */
    private int viewHeight;
    private int viewWidth;
    private WindowManager windowManager;

    public JigsawSvgRootView(Context context) {
        super(context);
        // The window manager hosts the floating copy shown while dragging.
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Adds the copy as a separate window at raw screen coordinates. The window is neither
     * focusable nor touchable, so touches fall through to this view and keep driving the drag, and
     * alpha 0.5 makes it half transparent. An existing ImageView is reused; otherwise a new one is
     * made.
     */
    private void showDragView(Bitmap bitmap, int x, int y) {
        this.dragLayoutParams = new WindowManager.LayoutParams();
        // With TOP|LEFT gravity, x and y are screen offsets from the top-left corner. Those
        // are the same raw coordinates that dispatchTouchEvent computes.
        this.dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.dragLayoutParams.x = x;
        this.dragLayoutParams.y = y;
        this.dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        this.dragLayoutParams.windowAnimations = 0;
        this.dragLayoutParams.alpha = 0.5f;
        this.dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        if (this.dragImageView == null) {
            this.dragImageView = new ImageView(getContext());
        }
        this.dragImageView.setImageBitmap(bitmap);
        this.windowManager.addView(this.dragImageView, this.dragLayoutParams);
    }

    /**
     * Replaces the selected shape's photo with a new bitmap and records the uri's path for it in
     * the photo list; with no selection nothing happens.
     */
    public void beautyBitmap(Uri uri, Bitmap bitmap) {
        if (this.currentShape != -1) {
            this.photoInfos.get(this.currentShape).photoPath = uri.getPath();
            ((PinchImageView) getChildAt(this.currentShape)).setViewBitmap(bitmap);
            ((PinchImageView) getChildAt(this.currentShape)).resetView();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int i;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            i = 0;
            // Hit test: each shape path becomes a pixel Region clipped to its bounds, and the
            // first shape containing the point wins. If no shape is hit, the offsets keep their
            // earlier values.
            while (i < this.pathInfo.getShapes().size()) {
                ShapeInfo shape = this.pathInfo.getShapes().get(i);
                RectF rectF = new RectF();
                shape.path.computeBounds(rectF, true);
                Region region = new Region();
                region.setPath(shape.path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                if (region.contains((int) ev.getX(), (int) ev.getY())) {
                    // Example: a child at left 100 pressed at x 130 gives touchOffsetX 30; with
                    // raw x 530, dragLeft is 500, the screen x of that child's left edge.
                    this.touchOffsetX = ((int) ev.getX()) - getChildAt(i).getLeft();
                    this.touchOffsetY = ((int) ev.getY()) - getChildAt(i).getTop();
                    this.dragLeft = ((int) ev.getRawX()) - this.touchOffsetX;
                    this.dragTop = ((int) ev.getRawY()) - this.touchOffsetY;
                    this.lastX = this.dragLeft;
                    this.lastY = this.dragTop;
                    break;
                }
                i++;
            }
        } else if (MotionEvent.ACTION_UP == ev.getAction()) {
            // Outside a drag this does nothing; inside one it handles the drop, swapping photos if
            // the highlight moved.
            quitLongClickStatus();
        } else if (MotionEvent.ACTION_CANCEL == ev.getAction() && this.longClickStatus) {
            // ACTION_CANCEL ends the long press too, but swaps nothing: the highlight goes back to
            // the pressed slot.
            ((PinchImageView) getChildAt(this.highlightIndex)).setLongClickEffect(false);
            ((PinchImageView) getChildAt(this.highlightIndex)).refreshView();
            // Making the highlight equal the pressed slot sends quitLongClickStatus down its
            // no-swap branch.
            this.highlightIndex = this.longClickIndex;
            quitLongClickStatus();
        } else if (MotionEvent.ACTION_MOVE == ev.getAction() && this.longClickStatus) {
            // Raw coordinates minus the stored offset give the new top-left of the floating copy.
            int moveX = ((int) ev.getRawX()) - this.touchOffsetX;
            int moveY = ((int) ev.getRawY()) - this.touchOffsetY;
            onDrag(moveX, moveY);
            this.lastX = moveX;
            this.lastY = moveY;
            // highlight the shape currently under the finger
            for (i = 0; i < this.pathInfo.getShapes().size(); i++) {
                ShapeInfo shape = this.pathInfo.getShapes().get(i);
                RectF rf = new RectF();
                shape.path.computeBounds(rf, true);
                Region reg = new Region();
                reg.setPath(shape.path, new Region((int) rf.left, (int) rf.top, (int) rf.right, (int) rf.bottom));
                if (reg.contains((int) ev.getX(), (int) ev.getY())) {
                    // Same shape as before: the effect is only turned on again if it is not
                    // already showing.
                    if (this.highlightIndex == i) {
                        if (!((PinchImageView) getChildAt(i)).isShowLongClickEffect()) {
                            ((PinchImageView) getChildAt(i)).setLongClickEffect(true);
                            ((PinchImageView) getChildAt(i)).refreshView();
                            this.highlightIndex = i;
                        }
                    } else {
                        // A new shape: the old highlight is cleared first, so at most one child
                        // shows the effect. If the finger is over no shape, nothing changes and
                        // the last highlighted shape stays the drop target.
                        if (this.highlightIndex != -1) {
                            ((PinchImageView) getChildAt(this.highlightIndex)).setLongClickEffect(false);
                            ((PinchImageView) getChildAt(this.highlightIndex)).refreshView();
                        }
                        ((PinchImageView) getChildAt(i)).setLongClickEffect(true);
                        ((PinchImageView) getChildAt(i)).refreshView();
                        this.highlightIndex = i;
                    }
                }
            }
        }
        // Every event still goes on to normal dispatch, so children get taps and long presses
        // unless onInterceptTouchEvent takes them.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The tag is the child index written in onLayout, so drawing relies on layout having run
        // first.
        int id = ((Integer) child.getTag()).intValue();
        Path path = this.pathInfo.getShapes().get(id).path;
        // The clip is dropped again after the child, so each child is clipped to exactly its own
        // shape.
        canvas.save();
        canvas.clipPath(path);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }

    /**
     * Toggles selection: tapping the selected shape clears it, and tapping another moves the click
     * effect from the old shape to the new one.
     */
    public void enterClickStatus(int index) {
        if (this.currentShape == index) {
            ((PinchImageView) getChildAt(index)).setClickEffect(false);
            ((PinchImageView) getChildAt(index)).refreshView();
            this.currentShape = -1;
            return;
        }
        if (this.currentShape != -1) {
            ((PinchImageView) getChildAt(this.currentShape)).setClickEffect(false);
            ((PinchImageView) getChildAt(this.currentShape)).refreshView();
        }
        ((PinchImageView) getChildAt(index)).setClickEffect(true);
        ((PinchImageView) getChildAt(index)).refreshView();
        this.currentShape = index;
    }

    /**
     * Expected after an ACTION_DOWN on the same shape, since the copy is placed at the dragLeft
     * and dragTop recorded there.
     */
    public void enterLongClickStatus(int index) {
        this.longClickIndex = index;
        this.highlightIndex = this.longClickIndex;
        this.longClickStatus = true;
        PinchImageView photoItemView = (PinchImageView) getChildAt(index);
        photoItemView.setLongClickEffect(true);
        photoItemView.refreshView();
        try {
            // The drawable must be a BitmapDrawable; otherwise the cast throws, the exception is
            // printed, and the long press stays active without a floating copy.
            Bitmap bitmap = ((BitmapDrawable) photoItemView.getViewDrawable()).getBitmap();
            Matrix matrix = new Matrix();
            float[] f = new float[9];
            // f receives the child's current matrix values; f[2] and f[5] are its x and y
            // translation.
            photoItemView.getCurrentMatrix(matrix).getValues(f);
            // createBitmap applies scale and rotation but drops the translation, so the result is
            // drawn at f[2], f[5] into a child-sized bitmap to match what the child shows.
            Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // RGB_565 has no alpha channel; the window's alpha of 0.5 supplies the transparency.
            this.dragBitmap = Bitmap.createBitmap(photoItemView.getViewWidth(), photoItemView.getViewHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(this.dragBitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(newbmp, f[2], f[5], paint);
            showDragView(this.dragBitmap, this.dragLeft, this.dragTop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCornerRadius() {
        return this.cornerRadius;
    }

    public int getCurrentShape() {
        return this.currentShape;
    }

    public PhotoInfo getCurrentPhoto() {
        // Returns null when no shape is selected.
        return this.currentShape != -1 ? this.photoInfos.get(this.currentShape) : null;
    }

    public int getPadding() {
        return this.padding;
    }

    public PathInfo getPathInfo() {
        return this.pathInfo;
    }

    public int getViewHeight() {
        return this.viewHeight;
    }

    public int getViewWidth() {
        return this.viewWidth;
    }

    public boolean isLongClickStatus() {
        return this.longClickStatus;
    }

    /**
     * Moves the floating window to raw screen coordinates; without a copy on screen it does
     * nothing.
     */
    public void onDrag(int x, int y) {
        if (this.dragImageView != null) {
            this.dragLayoutParams.y = y;
            this.dragLayoutParams.x = x;
            this.windowManager.updateViewLayout(this.dragImageView, this.dragLayoutParams);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a drag, intercepting takes the rest of the gesture from the pressed child, so
        // that child no longer receives the moves.
        if (this.longClickStatus) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is tagged with its index, measured at exactly its shape's size, then placed
        // at the shape's bounds; there must be at least as many shapes as children.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTag(Integer.valueOf(i));
            ShapeInfo shape = this.pathInfo.getShapes().get(i);
            child.measure(MeasureSpec.makeMeasureSpec((int) shape.size.x, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) shape.size.y, MeasureSpec.EXACTLY));
            child.layout((int) shape.left, (int) shape.top, (int) shape.right, (int) shape.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first but its result is replaced: the view always takes viewWidth
        // by viewHeight, so both setters must run before measuring.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void quitLongClickStatus() {
        // Only acts during a drag, so a second call after the drag has ended does nothing.
        if (this.longClickStatus) {
            try {
                // dropped onto another shape: swap the two photos
                if (this.highlightIndex != this.longClickIndex) {
                    Drawable longDrawable = ((PinchImageView) getChildAt(this.longClickIndex)).getViewDrawable();
                    ((PinchImageView) getChildAt(this.longClickIndex)).setViewDrawable(((PinchImageView) getChildAt(this.highlightIndex)).getViewDrawable());
                    ((PinchImageView) getChildAt(this.highlightIndex)).setViewDrawable(longDrawable);
                    ((PinchImageView) getChildAt(this.highlightIndex)).setLongClickEffect(false);
                    ((PinchImageView) getChildAt(this.longClickIndex)).resetView();
                    ((PinchImageView) getChildAt(this.highlightIndex)).resetView();
                    // The list passed to setPhotoInfos is swapped in place, so the caller's list
                    // sees the new order.
                    PhotoInfo photoInfo = this.photoInfos.get(this.highlightIndex);
                    this.photoInfos.set(this.highlightIndex, this.photoInfos.get(this.longClickIndex));
                    this.photoInfos.set(this.longClickIndex, photoInfo);
                } else {
                    ((PinchImageView) getChildAt(this.highlightIndex)).setLongClickEffect(false);
                    ((PinchImageView) getChildAt(this.highlightIndex)).refreshView();
                }
            } catch (Exception e) {
                // Any failure during the swap is printed, and the drag state below is cleared
                // anyway.
                e.printStackTrace();
            }
            // highlightIndex keeps its last value; the next enterLongClickStatus overwrites it.
            this.longClickStatus = false;
            this.longClickIndex = -1;
            stopDrag();
        }
    }

    /**
     * Rebuilds every shape path from its original path, so padding and borderWidth changes take
     * effect only when this runs.
     */
    public void refreshCurrentPath() {
        Matrix matrix = new Matrix();
        RectF rect = new RectF();
        for (int i = 0; i < this.pathInfo.getShapes().size(); i++) {
            ShapeInfo shape = this.pathInfo.getShapes().get(i);
            matrix.reset();
            // Step one shrinks the whole layout by 2 * padding and shifts it by padding: for width
            // 1000 and padding 20 the factor is 960/1000, so x 0 maps to 20 and x 1000 maps to
            // 980.
            matrix.setScale((this.pathInfo.getWidth() - (this.padding * 2)) / this.pathInfo.getWidth(), (this.pathInfo.getHeight() - (this.padding * 2)) / this.pathInfo.getHeight());
            matrix.postTranslate(this.padding, this.padding);
            shape.originalPath.transform(matrix, shape.path);
            matrix.reset();
            shape.path.computeBounds(rect, true);
            // Step two shrinks each shape in place about its own centre by borderWidth per side: a
            // 300-wide shape with borderWidth 10 is scaled by 280/300, leaving a 10 px gap on each
            // side.
            matrix.setScale((rect.width() - (this.borderWidth * 2.0f)) / rect.width(), (rect.height() - (this.borderWidth * 2.0f)) / rect.height(), rect.centerX(), rect.centerY());
            shape.path.transform(matrix, shape.path);
            ShapeUtils.transformRectF(shape);
            ((PinchImageView) getChildAt(i)).refreshPath();
        }
    }

    /**
     * Clears the selection and resets every child view; the photo list is left as it is.
     */
    public void reset() {
        this.currentShape = -1;
        for (int i = 0; i < getChildCount(); i++) {
            ((PinchImageView) getChildAt(i)).resetView();
        }
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
    }

    /**
     * Unlike padding and borderWidth, the radius is pushed to every child at once and redrawn.
     */
    public void setCornerRadius(int length) {
        this.cornerRadius = length;
        for (int i = 0; i < this.pathInfo.getShapes().size(); i++) {
            ((PinchImageView) getChildAt(i)).setCornerRadius(length);
            ((PinchImageView) getChildAt(i)).refreshView();
        }
    }

    public void setCurrentShape(int currentShape) {
        this.currentShape = currentShape;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setPathInfo(PathInfo pathInfo) {
        this.pathInfo = pathInfo;
    }

    public void setPhotoInfos(ArrayList<PhotoInfo> photoInfos) {
        this.photoInfos = photoInfos;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    /**
     * Clearing the reference makes the next showDragView build a fresh ImageView.
     */
    public void stopDrag() {
        if (this.dragImageView != null) {
            this.windowManager.removeView(this.dragImageView);
            this.dragImageView = null;
        }
    }
}
