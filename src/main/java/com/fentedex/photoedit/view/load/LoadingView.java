/*
 * Stacks a LoadingAdView above a centred dark grey TextView in a vertical layout, with each row
 * centred horizontally; setLoadingText changes only the text.
 */
package com.fentedex.photoedit.view.load;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The loading animation with its text below it.
 */
public class LoadingView extends LinearLayout {
    private final TextView loadingText;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Added first so the animation sits above the text.
        addView(new LoadingAdView(context));
        loadingText = new TextView(context);
        loadingText.setTextColor(Color.rgb(33, 33, 33));
        loadingText.setGravity(Gravity.CENTER);
        addView(loadingText);
    }

    public void setLoadingText(CharSequence text) {
        loadingText.setText(text);
    }
}
