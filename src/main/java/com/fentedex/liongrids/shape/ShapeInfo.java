package com.fentedex.liongrids.shape;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * One cell of a stencil. originalPath is the outline fitted to the collage; path is what is shown
 * (originalPath shrunk by the collage's padding and border). left/top/right/bottom, size and
 * center are the bounds of one of the two, whichever was measured last.
 */
public class ShapeInfo {
    public Path path = new Path();
    public Path originalPath;
    public ArrayList<SVGPart> parts = new ArrayList<SVGPart>();
    public ArrayList<SVGPart> transformedParts = new ArrayList<SVGPart>();
    public float left;
    public float top;
    public float right;
    public float bottom;
    /**
     * Width in x, height in y.
     */
    public PointF size = new PointF();
    public PointF center = new PointF();
}
