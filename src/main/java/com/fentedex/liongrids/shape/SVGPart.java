package com.fentedex.liongrids.shape;

/**
 * One segment of a stencil cell's outline, in absolute coordinates. type is the lower-case SVG
 * command (m l h v c s q t z). startPoint is where the segment starts (for m, the point moved
 * to), endPoint where it ends; c, s, q and t hold the two cubic control points (q and t are
 * stored raised to cubics). Each part owns its points, so scaling one part never moves another.
 */
public class SVGPart {
    public char type;
    public Point startPoint = new Point();
    public Point endPoint = new Point();
    public Point controlPoint1 = new Point();
    public Point controlPoint2 = new Point();

    /**
     * Copies the type and the point values into dest.
     */
    public void copy(SVGPart dest) {
        dest.type = type;
        dest.startPoint.set(startPoint);
        dest.endPoint.set(endPoint);
        dest.controlPoint1.set(controlPoint1);
        dest.controlPoint2.set(controlPoint2);
    }

    public static class Point {
        public float x;
        public float y;

        public void set(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void set(Point p) {
            this.x = p.x;
            this.y = p.y;
        }

        /**
         * Scales the point in place about the origin.
         */
        public void setScale(float scaleX, float scaleY) {
            this.x *= scaleX;
            this.y *= scaleY;
        }
    }
}
