package com.fentedex.photoedit.grid.util;

import android.graphics.RectF;

import com.fentedex.liongrids.shape.ShapeInfo;

public class ShapeUtils {

    /**
     * Sets the shape's bounds, size and center from its shown path (after padding and border), the
     * place its photo view is laid out at.
     */
    public static void transformRectF(ShapeInfo shape) {
        RectF rect = new RectF();
        shape.path.computeBounds(rect, true);
        shape.left = rect.left;
        shape.top = rect.top;
        shape.right = rect.right;
        shape.bottom = rect.bottom;
        shape.size.x = rect.width();
        shape.size.y = rect.height();
        shape.center.x = rect.centerX();
        shape.center.y = rect.centerY();
    }
}
