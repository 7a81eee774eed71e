/*
 * Draws multi-line text over a background drawable, both placed by the inherited matrix. getWidth
 * is the widest line or the drawable's intrinsic width, whichever is larger, and getHeight is a
 * fixed per-line height times the line count. Callers set the text, call updateTextSize to size
 * textRect, then call resizeText, which shrinks the font to fit maxHeight, may add an ellipsis,
 * and builds the StaticLayout that draw uses, so resizeText must run before draw. textPaint draws
 * the text, while textPaintDefault only measures line widths.
 */
package com.fentedex.photoedit.sticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.fentedex.photoedit.R;

public class TextSticker extends Sticker {

    private Drawable drawable;
    /**
     * Bounds for the background drawable, set once in the constructor from the size at that time.
     */
    private Rect realBounds;
    /**
     * Area the text is laid out in; updateTextSize resets it and resizeText wraps text to its
     * width.
     */
    private Rect textRect;

    private String text;
    /**
     * Built only at the end of resizeText; draw reads its height and draws it.
     */
    private StaticLayout layout;
    private Context context;

    private float textSize;
    private float spacingMultiplier = 1.0f;
    private float spacingAdd = 0.0f;
    private Alignment alignment;

    /**
     * Per-line height in pixels (32 dp), used by getHeight and updateTextSize; maxHeight (80 dp)
     * is the height resizeText must fit the text within.
     */
    private int lineHeight;
    private int maxHeight;

    /**
     * Lower bound for the font size in resizeText (6 sp, in pixels).
     */
    private float minTextSize;
    private TextPaint textPaint;
    /**
     * Measures widths for getWidth and updateTextSize; resizeText sets its size equal to
     * textPaint's.
     */
    private TextPaint textPaintDefault = new TextPaint();
    private BitmapShader shader;


    /**
     * True while setShader's shadow layer is applied; read by isshapered.
     */
    private boolean hasShader = false;
    private int shaderColor = Color.WHITE;

    public TextSticker(Context context) {
        this(context, null);
    }

    public TextSticker(Context context, Drawable drawable) {
        this.context = context;
        this.drawable = drawable;
        lineHeight = dpToPx(this.context, 32);
        maxHeight = dpToPx(this.context, 80);
        // A drawable must exist before the rects below are sized, because getWidth() reads its
        // intrinsic width.
        if (drawable == null) {
            this.drawable = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);
        }


        //定义默认的textpaint
        textPaintDefault.setTextAlign(Paint.Align.CENTER);
        textPaintDefault.setTextSize(spToPx(20f));
        textPaintDefault.setAntiAlias(true);

        matrix = new Matrix();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Text is still null here, so both rects take the drawable's intrinsic width and a single
        // line height.
        realBounds = new Rect(0, 0, getWidth(), getHeight());
        textRect = new Rect(0, 0, getWidth(), getHeight());

        minTextSize = spToPx(6f);
        textSize = spToPx(32f);
        alignment = Alignment.ALIGN_CENTER;

        textPaint.setTextSize(textSize);
    }

    private float spToPx(float sp) {
        Resources r = context.getResources();
        // scaledDensity includes the user's font scale, so 20 sp at scaledDensity 3 gives 60 px.
        float px = sp * r.getDisplayMetrics().scaledDensity;

        return px;
    }

    private int measureTextHeight(CharSequence source, int width, float textSize) {
        // Changes textPaint's size as a side effect; resizeText sets the final size after its last
        // measurement.
        textPaint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(source, textPaint, width, Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, true);

        return layout.getHeight();
    }

    public void setTypeface(Typeface tf) {
        textPaintDefault.setTypeface(tf);
        textPaint.setTypeface(tf);
    }

    //text color
    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
    }

    //获取字符串中最长的一行的宽度
    private int measureMaxLineWidth(String text) {

        // split drops trailing empty strings and empty lines are skipped, so "ab\n\n" measures
        // only "ab"; text that is all newlines gives 0.
        String[] lines = text.split("\n");
        int widthMax = 0;
        for (int i = 0; i < lines.length; i++) {
            if (!TextUtils.isEmpty(lines[i])) {
                int width = (int) textPaintDefault.measureText(lines[i]);
                if (width > widthMax) {
                    widthMax = width;
                }
            }
        }

        return widthMax;
    }

    //获取dp的像素
    public int dpToPx(Context context, int dpValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int pxValue = (int) (dpValue * metrics.density + 0.5f);

        return pxValue;
    }

    public void seteffect(Bitmap eff) {
        // A null bitmap removes the shader; otherwise the bitmap tiles in both directions across
        // the text fill.
        if (eff != null) {
            shader = new BitmapShader(eff, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            textPaint.setShader(shader);
        } else {
            textPaint.setShader(null);
        }
    }

    public void cleaneffect() {
        textPaint.setShader(null);
    }

    public void cleanShader() {
        textPaint.clearShadowLayer();
        hasShader = false;
    }

    public void setShader() {
        // Shadow offset 1.8 px right and down with blur radius 1.8 in shaderColor; the color is
        // read here, so a later setShaderColor takes effect only when setShader runs again.
        textPaint.setShadowLayer(1.8f, 1.8f, 1.8f, shaderColor);
        hasShader = true;
    }


    public void setMaxTextSize(float size) {
        setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    // the unit is ignored; the size is always treated as sp
    public void setMaxTextSize(int unit, float size) {
        // Both overloads set the paint size and record it as the starting size that resizeText
        // shrinks from.
        textPaint.setTextSize(spToPx(size));
        this.textSize = textPaint.getTextSize();
    }

    public void updateTextSize(String text) {
        int lineWidth = measureMaxLineWidth(text);
        int textViewWidth = lineWidth;

        if (drawable.getIntrinsicWidth() > lineWidth) {
            textViewWidth = drawable.getIntrinsicWidth();
        }
        // split drops trailing empty strings, so "a\nb\n" counts 2 lines.
        int textViewHeight = lineHeight * text.split("\n").length;

        textRect.set(0, 0, textViewWidth, textViewHeight);
    }

    /**
     * Starts at textSize and lowers it 2 px at a time, floored at minTextSize, until the text
     * wrapped to textRect's width is no taller than maxHeight. If it still overflows at
     * minTextSize, the last whole line is cut and ends with an ellipsis. Both paints then take the
     * chosen size and layout is rebuilt.
     */
    public void resizeText() {

        final int availableWidth = textRect.width();
        final int availableHeight = maxHeight;


        final CharSequence text = getText();
        if (text == null) {
            return;
        }
        // These early returns leave layout and both paint sizes unchanged.
        if (text.length() <= 0 || availableHeight <= 0 || availableWidth <= 0 || textSize <= 0) {
            return;
        }
        float targetTextSize = textSize;
        int textHeight = measureTextHeight(text, availableWidth, targetTextSize);
        while ((textHeight > availableHeight) && (targetTextSize > minTextSize)) {
            // Math.max stops the last step at the floor: from 19 with a floor of 18 the size
            // becomes 18, not 17.
            targetTextSize = Math.max(targetTextSize - 2, minTextSize);
            textHeight = measureTextHeight(text, availableWidth, targetTextSize);
        }

        // Exact float comparison holds because the loop assigns minTextSize itself through
        // Math.max.
        if (targetTextSize == minTextSize && textHeight > availableHeight) {
            TextPaint paint = new TextPaint(textPaint);
            paint.setTextSize(targetTextSize);
            StaticLayout staticLayout = new StaticLayout(text, paint, availableWidth, Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, false);

            if (staticLayout.getLineCount() > 0) {
                // getLineForVertical gives the line at maxHeight, which only partly fits, so the
                // line before it is the last whole one.
                int lastLine = staticLayout.getLineForVertical(availableHeight) - 1;
                if (lastLine >= 0) {
                    int start = staticLayout.getLineStart(lastLine);
                    int end = staticLayout.getLineEnd(lastLine);
                    float lineWidth = staticLayout.getLineWidth(lastLine);
                    float ellipseWidth = paint.measureText("\u2026");
                    int maxLineWidth = availableWidth;

                    // Drops one character at a time from the line's end until the line plus the
                    // ellipsis fits availableWidth.
                    while (maxLineWidth < lineWidth + ellipseWidth) {
                        lineWidth = paint.measureText(text.subSequence(start, --end + 1).toString());
                    }
                    // Replaces the stored text with everything before end plus an ellipsis.
                    this.setText(text.subSequence(0, end) + "\u2026");
                }
            }
        }
        textPaint.setTextSize(targetTextSize);
        textPaintDefault.setTextSize(targetTextSize);
        // Reads this.text rather than the local, so an ellipsized text is the one laid out.
        layout = new StaticLayout(this.text, textPaint, textRect.width(), alignment, spacingMultiplier, spacingAdd, true);
    }


    @Override
    public void draw(Canvas canvas) {

        canvas.save();
        // The drawable is drawn in local coordinates under the matrix, so moving or scaling the
        // sticker only changes the matrix.
        canvas.concat(matrix);
        if (drawable != null) {
            drawable.setBounds(realBounds);
            drawable.draw(canvas);
        }
        canvas.restore();


        canvas.save();
        canvas.concat(matrix);
        // When textRect spans the full sticker width the text is centered vertically in the
        // sticker; otherwise it is centered within textRect, offset by its left and top.
        if (textRect.width() == getWidth()) {//GRAVITY_CERTER
            canvas.translate(0, getHeight() / 2 - layout.getHeight() / 2);
        } else {
            canvas.translate(textRect.left, textRect.top + textRect.height() / 2 - layout.getHeight() / 2);
        }
        layout.draw(canvas);

        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        int textLineWidth = 0;

        if (!TextUtils.isEmpty(text)) {
            textLineWidth = measureMaxLineWidth(text);
        }

        int width = textLineWidth;
        // With no text the width is the drawable's intrinsic width alone.
        if (drawable.getIntrinsicWidth() > textLineWidth) {
            width = drawable.getIntrinsicWidth();
        }

        return width;
    }

    @Override
    public int getHeight() {
        // With no text the height is one line.
        int height = lineHeight;
        if (!TextUtils.isEmpty(text)) {
            int totalLines = text.split("\n").length;
            height = lineHeight * totalLines;
        }

        return height;
    }

    @Override
    public void release() {
        super.release();
        // getWidth and updateTextSize read the drawable without a null check, so the sticker must
        // not be measured after release.
        if (drawable != null) {
            drawable = null;
        }
    }

    public void setText(String set) {
        this.text = set;

    }

    public String getText() {
        return this.text;
    }

    public void setShaderColor(int shaderColor) {
        this.shaderColor = shaderColor;
    }

    public boolean isshapered() {
        return this.hasShader;
    }
}
