package com.fentedex.photoedit.common.utils.fontutil;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

/**
 * Draws one glyph of the icon font that FontManager holds, centred in its bounds. Its size is
 * the glyph's size at the current text size.
 */
public class FontIconDrawable extends Drawable {

    /**
     * The attributes read from the xml, in ascending id order as obtainAttributes needs.
     */
    private static final int[] ATTRS = {
            android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text
    };

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    private FontIconDrawable(String text) {
        this.text = text;
        paint.setTypeface(FontManager.getTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Builds the drawable from an xml resource whose root element carries android:text (the
     * glyph), android:textSize and android:textColor. FontManager.init must have run.
     */
    public static FontIconDrawable inflate(Context context, int xmlRes) {
        XmlResourceParser parser = context.getResources().getXml(xmlRes);
        try {
            int type;
            while ((type = parser.next()) != XmlPullParser.START_TAG
                    && type != XmlPullParser.END_DOCUMENT) {
                // skip to the root element
            }
            AttributeSet attrs = Xml.asAttributeSet(parser);
            TypedArray a = context.getResources().obtainAttributes(attrs, ATTRS);
            FontIconDrawable drawable = new FontIconDrawable(a.getString(2));
            drawable.setTextSize(a.getDimension(0, drawable.paint.getTextSize()));
            drawable.setTextColor(a.getColor(1, drawable.paint.getColor()));
            a.recycle();
            return drawable;
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot inflate font icon from xml " + xmlRes, e);
        } finally {
            parser.close();
        }
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /**
     * size is in pixels.
     */
    public void setTextSize(float size) {
        paint.setTextSize(size);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The baseline that puts the middle of ascent..descent on the bounds' centre line.
        float baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, bounds.exactCenterX(), baseline, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
