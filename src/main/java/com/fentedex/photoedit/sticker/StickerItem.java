/*
 * Draws one drawable as a sticker. The drawable keeps fixed bounds from the origin to its
 * intrinsic size, and the sticker's matrix, concatenated onto the canvas, does all moving, scaling
 * and turning. Width and height are read from the drawable on each call, while realBounds is fixed
 * in the constructor.
 */
package com.fentedex.photoedit.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A picture sticker: its drawable at intrinsic size, placed by the matrix. name is the asset path
 * it came from.
 */
public class StickerItem extends Sticker {
    private Drawable drawable;
    private final String name;
    private final Rect realBounds;

    public StickerItem(Drawable drawable, String name) {
        this.drawable = drawable;
        this.name = name;
        matrix = new Matrix();
        realBounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the sticker's matrix from affecting whatever is drawn on the
        // canvas afterwards.
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(realBounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }
}
