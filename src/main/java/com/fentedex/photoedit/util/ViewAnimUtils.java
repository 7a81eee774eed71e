package com.fentedex.photoedit.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a title bar in from the top or a bottom bar in from the bottom (VISIBLE), or out the same
 * way (GONE). The visibility changes at once, so callers can test it right after the call; a
 * parent keeps drawing a GONE child while its animation runs.
 */
public class ViewAnimUtils {
    private static final long DURATION = 300;

    public static void showTitleSetAnimation(View view) {
        slide(view, -1.0f, 0.0f, View.VISIBLE);
    }

    public static void showBottomSetAnimation(View view) {
        slide(view, 1.0f, 0.0f, View.VISIBLE);
    }

    public static void hiddenTitleSetAnimation(View view) {
        slide(view, 0.0f, -1.0f, View.GONE);
    }

    public static void hiddenBottomSetAnimation(View view) {
        slide(view, 0.0f, 1.0f, View.GONE);
    }

    /**
     * fromY and toY are fractions of the view's own height.
     */
    private static void slide(View view, float fromY, float toY, int visibility) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        view.setVisibility(visibility);
        view.startAnimation(animation);
    }
}
