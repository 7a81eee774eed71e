package com.fentedex.liongrids.model;

/**
 * A point with whole-number coordinates; two points are equal when both coordinates match.
 */
public class GridPoint {
    public int x;
    public int y;

    public GridPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GridPoint)) {
            return false;
        }
        GridPoint other = (GridPoint) o;
        return other.x == x && other.y == y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }
}
