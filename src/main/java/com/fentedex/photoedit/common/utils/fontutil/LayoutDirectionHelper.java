/*
 * Reads a Drawable's layout direction through reflection, falling back to left-to-right.
 */
package com.fentedex.photoedit.common.utils.fontutil;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.KITKAT)
class LayoutDirectionHelper {

    static Method layoutDirectionMethod;

    static {
        try {
            // Looked up once when the class loads; if the lookup fails the field stays null and
            // every call returns LTR.
            layoutDirectionMethod = Drawable.class.getDeclaredMethod("getLayoutDirection");
        } catch (Throwable t) {
            // ignore
        }
    }

    static int getLayoutDirection(Drawable drawable) {
        if (layoutDirectionMethod != null) {
            try {
                // A non-Integer result or any exception while invoking also falls through to LTR.
                Object layoutDir = layoutDirectionMethod.invoke(drawable);
                if (layoutDir instanceof Integer) {
                    return (Integer) layoutDir;
                }
            } catch (Throwable t) {
                // ignore
            }
        }
        return View.LAYOUT_DIRECTION_LTR;
    }

}
