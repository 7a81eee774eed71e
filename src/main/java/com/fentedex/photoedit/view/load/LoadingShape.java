package com.fentedex.photoedit.view.load;

/**
 * Names three loading shapes: triangle, rectangle and circle.
 */
public enum LoadingShape {
    SHAPE_TRIANGLE,
    SHAPE_RECT,
    SHAPE_CIRCLE;

}
