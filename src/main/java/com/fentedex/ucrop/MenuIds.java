/*
 * Holds one blank-final int, assigned in the static initializer rather than inline.
 */
package com.fentedex.ucrop;

public final class MenuIds {
    public static final int ucrop_menu_activity;

    static {
        ucrop_menu_activity = 2131755010;
    }
}
