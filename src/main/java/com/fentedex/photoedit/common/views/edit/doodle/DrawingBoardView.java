package com.fentedex.photoedit.common.views.edit.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fentedex.photoedit.common.utils.BitmapUtils;

/**
 * Shows the photo (bitmap) fitted and centred in the view, with the doodle layer (overlayBitmap, the
 * photo's pixel size) over it. DoodleGestureListener draws the strokes into canvas, in the photo's
 * pixels; bounds is where the photo is shown.
 */
public class DrawingBoardView extends View {
	boolean isDrawing = false;
	PenType penType = PenType.PEN_WATER;
	Canvas canvas;
	Rect bounds = new Rect();
	Bitmap bitmap;
	Bitmap overlayBitmap;

	private final DoodleGestureListener gestureListener;
	private final GestureDetector gestureDetector;
	private Path path;
	private int eraserType;
	private boolean changed = false;

	public DrawingBoardView(Context context) {
		this(context, null);
	}

	public DrawingBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureListener = new DoodleGestureListener(this);
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	/**
	 * Shows a new photo with an empty doodle layer of its size.
	 */
	public void setBackgroundBitmap(Bitmap rBitmap) {
		bitmap = rBitmap;
		overlayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(overlayBitmap);
		if (path != null) {
			path.reset();
		}
		changed = false;
		BitmapUtils.fitCenter(bounds, bitmap, getWidth(), getHeight());
		invalidate();
	}

	/**
	 * Sets up the brush: a round stroke of the colour and width (in photo pixels); the eraser
	 * clears the doodle layer back to the photo.
	 */
	public void setBrushPath(PenType rPenType, int color, int size) {
		penType = rPenType;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(size);
		paint.setColor(color);
		if (rPenType == PenType.PEN_ERASER) {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		path = new Path();
		gestureListener.setPathBrush(paint, path);
		Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		gestureListener.setStampBrush(createDot(color, size), eraserPaint);
	}

	/**
	 * A filled dot of the colour, size pixels across, for the stamp pen and the eraser's tap.
	 */
	private Bitmap createDot(int color, int size) {
		Bitmap dot = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color == Color.TRANSPARENT ? Color.BLACK : color);
		new Canvas(dot).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return dot;
	}

	/**
	 * The eraser kind; 1, the only one the panel uses, clears the doodle back to the photo.
	 */
	public void setEraserType(int type) {
		eraserType = type;
	}

	/**
	 * Empties the doodle layer.
	 */
	public void clear() {
		if (overlayBitmap != null) {
			overlayBitmap.eraseColor(Color.TRANSPARENT);
		}
		if (path != null) {
			path.reset();
		}
		changed = false;
		invalidate();
	}

	public boolean isChange() {
		return changed;
	}

	/**
	 * Saves the photo with the doodle over it off the UI thread; the listener gets the file's Uri.
	 */
	public void save(OnBitmapDoodleListener listener) {
		new SaveDoodleTask(this, getContext(), listener).execute();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		BitmapUtils.fitCenter(bounds, bitmap, getWidth(), getHeight());
	}

	@Override
	protected void onDraw(Canvas viewCanvas) {
		super.onDraw(viewCanvas);
		if (bitmap == null) {
			return;
		}
		viewCanvas.drawBitmap(bitmap, null, bounds, null);
		viewCanvas.drawBitmap(overlayBitmap, null, bounds, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		boolean drawn = gestureDetector.onTouchEvent(event);
		if (drawn && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			changed = true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			isDrawing = false;
		}
		invalidate();
		return true;
	}
}
