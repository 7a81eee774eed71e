package com.fentedex.liongrids.svg.model;

import android.graphics.Path;

import com.fentedex.liongrids.shape.ShapeInfo;

import java.util.ArrayList;

/**
 * One collage stencil read from an SVG file: its frame size, one ShapeInfo per cell, and path, the
 * outline of all cells together (drawn as the stencil's thumbnail). hasBorder tells whether the
 * cells are drawn apart by the collage's border width.
 */
public class PathInfo {
    private float width;
    private float height;
    private Path path = new Path();
    private ArrayList<ShapeInfo> shapes = new ArrayList<ShapeInfo>();
    public String assetPath;
    public boolean hasBorder;
    public boolean samePointChecked;
    public boolean hasSamePoint;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public Path getPath() {
        return path;
    }

    public ArrayList<ShapeInfo> getShapes() {
        return shapes;
    }
}
