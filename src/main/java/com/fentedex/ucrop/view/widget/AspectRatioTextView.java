/*
 * Holds one crop ratio and shows it as a label: its title when it has one, otherwise "x:y". A zero
 * side marks the picture's own ratio, which toggling leaves alone.
 */
package com.fentedex.ucrop.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fentedex.ucrop.model.AspectRatio;

import java.util.Locale;

/**
 * The label of a crop ratio: its title, or "x:y".
 */
public class AspectRatioTextView extends TextView {

    private String mAspectRatioTitle;
    private float mAspectRatioX;
    private float mAspectRatioY;
    /** x / y, 0 for the picture's own ratio. */
    private float mAspectRatio;

    public AspectRatioTextView(Context context) {
        super(context);
    }

    public AspectRatioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        mAspectRatioTitle = aspectRatio.getAspectRatioTitle();
        mAspectRatioX = aspectRatio.getAspectRatioX();
        mAspectRatioY = aspectRatio.getAspectRatioY();
        // For 16 by 9 this gives about 1.778; a zero on either side gives 0 instead of a division
        // by zero or infinity.
        mAspectRatio = mAspectRatioX == 0 || mAspectRatioY == 0 ? 0f : mAspectRatioX / mAspectRatioY;
        setTitle();
    }

    /**
     * The ratio; toggleRatio true first turns x:y into y:x (the picture's own ratio stays).
     */
    public float getAspectRatio(boolean toggleRatio) {
        // The swap is stored, so each toggled call flips again: 16:9 returns 0.5625 and relabels
        // itself "9:16", and the next toggled call goes back.
        if (toggleRatio && mAspectRatio != 0) {
            float x = mAspectRatioX;
            mAspectRatioX = mAspectRatioY;
            mAspectRatioY = x;
            mAspectRatio = mAspectRatioX / mAspectRatioY;
            setTitle();
        }
        return mAspectRatio;
    }

    private void setTitle() {
        if (!TextUtils.isEmpty(mAspectRatioTitle)) {
            setText(mAspectRatioTitle);
        } else {
            // The sides are cast to int, so 3.0 and 2.0 read "3:2"; Locale.US keeps the digits in
            // plain ASCII.
            setText(String.format(Locale.US, "%d:%d", (int) mAspectRatioX, (int) mAspectRatioY));
        }
    }
}
