/*
 * Extends SeekBar with a value bubble and two kinds of listener. The constructor installs its own
 * SeekBar listener, which sets the dragging flag and forwards each call to whichever bubble
 * listeners are set. onDraw paints the bubble over the thumb only while that flag is up. Both
 * listeners can be set at once; they are called in turn, the SeekBar-style one first.
 */
package com.fentedex.photoedit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that shows its value in a bubble on the thumb while it is dragged (unless
 * setShowBubbleIndicator(false)). It takes either listener: the SeekBar-style
 * com.fentedex.photoedit.widget.OnBubbleSeekBarChangeListener, or
 * BubbleSeekBar.OnBubbleSeekBarChangeListener, whose section value is the progress.
 */
public class BubbleSeekBar extends SeekBar {

    /**
     * onProgressChanged for every change (also from setProgress), onMovingSectionValue while it
     * is dragged, onActionDown/onActionUp when a drag starts and ends, then onSectionValue with
     * the value it ended on.
     */
    public interface OnBubbleSeekBarChangeListener {
        void onSectionValue(int sectionIndex);

        void onProgressChanged(float progress, boolean fromUser);

        void onMovingSectionValue(int sectionIndex);

        void onActionUp();

        void onActionDown();
    }

    private boolean showBubbleIndicator = true;
    /**
     * Raised by onStartTrackingTouch and lowered by onStopTrackingTouch; onDraw reads it to decide
     * on the bubble.
     */
    private boolean dragging = false;
    /**
     * Each setter keeps one listener per kind, so setting it again replaces the old one, and null
     * turns that kind off.
     */
    private com.fentedex.photoedit.widget.OnBubbleSeekBarChangeListener seekBarListener;
    private OnBubbleSeekBarChangeListener sectionListener;
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bubblePaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        // Goes to super directly. A later plain setOnSeekBarChangeListener would replace this
        // forwarder, which stops both bubble listeners and the bubble, so owners must use
        // setOnBubbleSeekBarChangeListener.
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBarListener != null) {
                    seekBarListener.onProgressChanged(seekBar, progress, fromUser);
                }
                if (sectionListener != null) {
                    sectionListener.onProgressChanged(progress, fromUser);
                    if (fromUser) {
                        // Moving values are sent only for user changes; progress set from code
                        // reaches onProgressChanged alone.
                        sectionListener.onMovingSectionValue(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch(seekBar);
                }
                if (sectionListener != null) {
                    sectionListener.onActionDown();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                // Redraws once more so the bubble drawn during the drag is cleared.
                invalidate();
                if (seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch(seekBar);
                }
                if (sectionListener != null) {
                    // onActionUp comes before onSectionValue, which carries the progress the drag
                    // ended on.
                    sectionListener.onActionUp();
                    sectionListener.onSectionValue(seekBar.getProgress());
                }
            }
        });
    }

    public void setShowBubbleIndicator(boolean showBubbleIndicator) {
        this.showBubbleIndicator = showBubbleIndicator;
        invalidate();
    }

    public void setOnBubbleSeekBarChangeListener(com.fentedex.photoedit.widget.OnBubbleSeekBarChangeListener listener) {
        seekBarListener = listener;
    }

    public void setOnBubbleSeekBarChangeListener(OnBubbleSeekBarChangeListener listener) {
        sectionListener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBubbleIndicator && dragging && getThumb() != null) {
            Rect thumb = getThumb().getBounds();
            // The thumb's bounds are relative to the translation AbsSeekBar applies when drawing
            // it (left padding minus thumb offset, then top padding), so adding the same shift
            // gives the thumb's centre in view coordinates.
            float x = getPaddingLeft() - getThumbOffset() + thumb.exactCenterX();
            float y = getPaddingTop() + thumb.exactCenterY();
            String value = String.valueOf(getProgress());
            // The bubble is at least as large as the thumb and grows to fit the text: text 14 px
            // wide at a 12 px size gives 7 + 4 = 11.
            float radius = Math.max(thumb.height() / 2f, textPaint.measureText(value) / 2f + textPaint.getTextSize() / 3f);
            canvas.drawCircle(x, y, radius, bubblePaint);
            // Subtracting the mean of ascent and descent centres the glyphs vertically on y.
            canvas.drawText(value, x, y - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }
}
