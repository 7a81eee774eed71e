/*
 * Keeps the chosen colour as alpha plus HSV floats (hue 0..360, saturation and value 0..1), and
 * getColor builds the ARGB int from them on demand. updateRects splits the padded area into the
 * square, the hue bar and the optional alpha bar. It runs when the size changes and when alpha
 * visibility changes, and both onDraw and onTouchEvent read those rectangles. A touch that starts
 * inside one area steers only that area's value until the gesture ends, and each step reports the
 * new colour to the listener.
 */
package com.fentedex.photoedit.common.views.edit.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * HSV colour picker: a saturation (left to right) by value (top to bottom) square, a hue bar on
 * its right and, when shown, an alpha bar under both. Every change is told to the listener.
 */
public class ColorPickerView extends View {
	private static final int TRACK_NONE = 0;
	private static final int TRACK_SAT_VAL = 1;
	private static final int TRACK_HUE = 2;
	private static final int TRACK_ALPHA = 3;

	private final float barSize;
	private final float spacing;
	private final Paint panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF satValRect = new RectF();
	private final RectF hueRect = new RectF();
	private final RectF alphaRect = new RectF();

	private int alpha = 0xff;
	private float hue = 0f;
	private float sat = 0f;
	private float val = 0f;
	private boolean alphaSliderVisible = false;
	/**
	 * Records which area the current gesture started in. ACTION_DOWN sets it, and up, cancel or
	 * any other action puts it back to TRACK_NONE.
	 */
	private int tracking = TRACK_NONE;
	private OnColorChangedListener listener;

	public ColorPickerView(Context context) {
		this(context, null);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Converts to pixels on this display: 30dp for the width of the hue and alpha bars, and
		// 10dp for the gap between areas.
		barSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
		markerPaint.setColor(Color.WHITE);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	public int getColor() {
		return Color.HSVToColor(alpha, new float[]{hue, sat, val});
	}

	/**
	 * Shows the colour; with callback the listener is told of it.
	 */
	public void setColor(int color, boolean callback) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		alpha = Color.alpha(color);
		hue = hsv[0];
		sat = hsv[1];
		val = hsv[2];
		// Without callback the view only redraws, so a caller can show a starting colour without
		// raising a change event.
		if (callback && listener != null) {
			listener.onColorChanged(getColor());
		}
		invalidate();
	}

	/**
	 * Same as setAlphaSliderVisible.
	 */
	public void setIsAlpha(boolean isAlpha) {
		setAlphaSliderVisible(isAlpha);
	}

	public void setAlphaSliderVisible(boolean visible) {
		alphaSliderVisible = visible;
		updateRects();
		invalidate();
	}

	private void updateRects() {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		if (alphaSliderVisible) {
			// The alpha bar takes the bottom strip across the full width, and the square and hue
			// bar end barSize + spacing above it. For example, with barSize 30 and spacing 10 in a
			// 300px-high view, the bar spans 270..300 and the others end at 260.
			alphaRect.set(left, bottom - barSize, right, bottom);
			bottom -= barSize + spacing;
		}
		hueRect.set(right - barSize, top, right, bottom);
		satValRect.set(left, top, right - barSize - spacing, bottom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateRects();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before the first layout, or when padding leaves no room, the rectangles are empty and
		// nothing is drawn.
		if (satValRect.width() <= 0 || satValRect.height() <= 0) {
			return;
		}
		int pureHue = Color.HSVToColor(new float[]{hue, 1f, 1f});
		Shader valShader = new LinearGradient(0, satValRect.top, 0, satValRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		Shader satShader = new LinearGradient(satValRect.left, 0, satValRect.right, 0, Color.WHITE, pureHue, Shader.TileMode.CLAMP);
		// Multiplying the vertical white-to-black gradient by the horizontal white-to-hue one
		// gives value from top to bottom and saturation from left to right, which matches the
		// marker position below.
		panelPaint.setShader(new ComposeShader(valShader, satShader, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(satValRect, panelPaint);
		canvas.drawCircle(satValRect.left + sat * satValRect.width(), satValRect.top + (1f - val) * satValRect.height(),
				barSize / 4, markerPaint);

		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++) {
			// Builds seven stops from hue 360 down to 0 in 60-degree steps, so the bar runs from
			// red at the top back to red at the bottom.
			hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
		}
		panelPaint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
		canvas.drawRect(hueRect, panelPaint);
		// Reverses the touch mapping: hue 360 sits at the top and 0 at the bottom, so hue 180
		// lands halfway down.
		float hueY = hueRect.top + (360f - hue) / 360f * hueRect.height();
		canvas.drawRect(hueRect.left, hueY - 2, hueRect.right, hueY + 2, markerPaint);

		if (alphaSliderVisible) {
			int opaque = Color.HSVToColor(new float[]{hue, sat, val});
			// Masking off the alpha byte gives the current colour fully transparent at the left,
			// fading to fully opaque at the right.
			panelPaint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0, opaque & 0x00ffffff, opaque,
					Shader.TileMode.CLAMP));
			canvas.drawRect(alphaRect, panelPaint);
			float alphaX = alphaRect.left + alpha / 255f * alphaRect.width();
			canvas.drawRect(alphaX - 2, alphaRect.top, alphaX + 2, alphaRect.bottom, markerPaint);
		}
		panelPaint.setShader(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (satValRect.contains(x, y)) {
					tracking = TRACK_SAT_VAL;
				} else if (hueRect.contains(x, y)) {
					tracking = TRACK_HUE;
				} else if (alphaSliderVisible && alphaRect.contains(x, y)) {
					tracking = TRACK_ALPHA;
				} else {
					tracking = TRACK_NONE;
					// Returning false when a press misses every area keeps the rest of that
					// gesture away from this view.
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			// Up, cancel and any other action end tracking without changing the colour.
			default:
				tracking = TRACK_NONE;
				return true;
		}
		switch (tracking) {
			case TRACK_SAT_VAL:
				sat = clamp((x - satValRect.left) / satValRect.width());
				// Clamping pins a finger dragged outside the square to its edge: the top edge
				// gives val 1 and the bottom edge gives val 0.
				val = 1f - clamp((y - satValRect.top) / satValRect.height());
				break;
			case TRACK_HUE:
				// For example, a touch a quarter of the way down the bar gives 360 - 0.25 * 360 =
				// 270.
				hue = 360f - clamp((y - hueRect.top) / hueRect.height()) * 360f;
				break;
			case TRACK_ALPHA:
				// For example, a touch halfway along the bar gives round(0.5 * 255) = 128.
				alpha = Math.round(clamp((x - alphaRect.left) / alphaRect.width()) * 255);
				break;
			default:
				return true;
		}
		if (listener != null) {
			listener.onColorChanged(getColor());
		}
		invalidate();
		return true;
	}

	private static float clamp(float f) {
		return Math.max(0f, Math.min(1f, f));
	}
}
