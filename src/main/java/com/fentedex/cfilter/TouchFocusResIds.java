/*
 * Holds one int constant, assigned in a static initializer rather than inline.
 */
package com.fentedex.cfilter;

public final class TouchFocusResIds {
    public static final int touch_focus_view;

    static {
        touch_focus_view = 2130903218;
    }
}
