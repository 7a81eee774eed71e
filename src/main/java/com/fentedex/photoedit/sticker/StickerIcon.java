package com.fentedex.photoedit.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * An icon drawn at one corner of the current sticker. gravity picks the corner: 0 left-top, 1
 * right-top, 2 left-bottom, 3 right-bottom. Touches on it go to its icon event.
 */
public class StickerIcon implements StickerActionListener {
    private final Drawable drawable;
    private final int gravity;
    private final float radius;
    private float x;
    private float y;
    private StickerActionListener iconEvent;

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
        radius = drawable.getIntrinsicWidth() / 2f;
    }

    public void setIconEvent(StickerActionListener iconEvent) {
        this.iconEvent = iconEvent;
    }

    int getGravity() {
        return gravity;
    }

    /**
     * Draws the icon centred on (x, y) and keeps that centre for hit tests.
     */
    void draw(Canvas canvas, float x, float y) {
        this.x = x;
        this.y = y;
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }

    boolean contains(float x, float y, float centerX, float centerY) {
        float dx = x - centerX;
        float dy = y - centerY;
        return dx * dx + dy * dy <= radius * radius;
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }
}
