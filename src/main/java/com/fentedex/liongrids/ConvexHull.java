package com.fentedex.liongrids;

import com.fentedex.liongrids.model.GridPoint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

/**
 * Utility class for finding a Convex Hull for a set of arbitrary points.
 *
 */
public final class ConvexHull {

    /**
     * Returns the orientation of the three-point relationship between p1, p2
     * and p3. If p3 is counter clockwise from p1, p2 the result is
     * COUNTER_CLOCKWISE. If p3 is clockwise from p1, p2 the result is CLOCKWISE
     * , otherwise the result is COLLINEAR.
     *
     * @param p1
     *            a GridPoint
     * @param p2
     *            a GridPoint
     * @param p3
     *            a GridPoint
     * @return a Orientation representing how p1, p2 and p3 are oriented
     */
    private static Orientation orientation(GridPoint p1, GridPoint p2, GridPoint p3) {

        // Sign of the cross product of p1->p2 and p1->p3. For (0,0), (1,0) and (0,1) it is 1*1 -
        // 0*0 = 1, which is counter-clockwise.
        double res = (p2.x - p1.x) * (p3.y - p1.y) - (p2.y - p1.y) * (p3.x - p1.x);

        if (res > 0) {
            return Orientation.COUNTER_CLOCKWISE;
        } else if (res < 0) {
            return Orientation.CLOCKWISE;
        } else {
            // points must be collinear
            return Orientation.COLLINEAR;
        }
    }

    /** Determine if a List of GridPoint's are all collinear. */
    private static boolean allCollinear(List<GridPoint> points) {

        // Are these specific points collinear?
        if (points.size() < 2) {
            return true;
        }

        GridPoint pivot = points.get(0);
        GridPoint lead = points.get(1);

        // The first two points define the line. They differ because the input comes from the
        // deduplicated set.
        for (int i = 2; i < points.size(); i++) {
            GridPoint p = points.get(i);
            if (orientation(pivot, lead, p) != Orientation.COLLINEAR) {
                return false;
            }
        }

        return true;
    }

    /**
     * Return the point with the lowest y-coordinate, using x to break ties. This
     * method does not handle empty lists very well, but if you find yourself
     * checking for that condition inside this, then you're using the class wrong
     * anyway.
     *
     * @param points
     *            the List of GridPoint's
     * @return the GridPoint with the smallest y-coordinate in points. Ties
     *         are broken using the x-coordinate of the points.
     */
    private static GridPoint lowestPoint(List<GridPoint> points) {
        // An empty list fails at get(0).
        GridPoint lowestPoint = points.get(0);

        for (int i = 1; i < points.size(); i++) {
            GridPoint currPoint = points.get(i);

            // Ties go to the smaller x, so every other point lies at an angle in [0, pi) from the
            // pivot.
            if ((currPoint.y < lowestPoint.y) ||
                    ((currPoint.y == lowestPoint.y) && (currPoint.x < lowestPoint.x))) {
                lowestPoint = currPoint;
            }
        }

        return lowestPoint;
    }

    /** Return the sorted (by angle from lowestPoint, counter-clockwise) sorted
     * set of unique points from list.*/
    private static Set<GridPoint> sortedUniquePoints(List<GridPoint> list) {

        // Create comparator to sort GridPoint's counter-clockwise around the
        // lowest point.
        final GridPoint pivot = lowestPoint(list);
        Comparator<GridPoint> comparator = new Comparator<GridPoint>() {
            public int compare(GridPoint p1, GridPoint p2) {

                // A result of 0 makes the TreeSet drop duplicates; uniqueness comes from here, not
                // from hashing.
                if (p1 == p2 || p1.equals(p2)) {
                    return 0;
                }

                // Get the angle between the line (pivot, p1) and the x-axis
                double angle1 = Math.atan2((long) p1.y - pivot.y, (long) p1.x - pivot.x);

                // Get the angle between the line (pivot, p2) and the x-axis
                double angle2 = Math.atan2((long) p2.y - pivot.y, (long) p2.x - pivot.x);

                if (angle1 < angle2) {
                    // p1 is more clockwise than p2
                    return -1;
                } else if (angle1 > angle2) {
                    // p1 is more counter-clockwise than p2
                    return 1;
                }

                // Both angle1 and angle2 are the same and we need to discern
                // distance.

                double dist1 = Math.sqrt((pivot.x - p1.x) * (pivot.x - p1.x) +
                        (pivot.y - p1.y) * (pivot.y - p1.y));

                double dist2 = Math.sqrt((pivot.x - p2.x) * (pivot.x - p2.x) +
                        (pivot.y - p2.y) * (pivot.y - p2.y));

                // Along one ray the nearer point sorts first. The pivot itself has angle 0 and
                // distance 0, so it always sorts first.
                if (dist1 < dist2) {
                    // The angles are the same, but dist1 is closer to the pivot
                    return -1;
                } else {
                    // The angles are the same, but dist2 is closer to the pivot
                    return 1;
                }
            }
        };

        // Now sort points using our comparator and add them to the returned
        // TreeSet.
        Set<GridPoint> sortedPoints = new TreeSet<GridPoint>(comparator);
        sortedPoints.addAll(list);

        return sortedPoints;
    }

    /** Calculate and return the Convex Hull for the list of GridPoint's.*/
    public static List<GridPoint> getConvexHull(List<GridPoint> points) {

        List<GridPoint> sortedPoints =
                new ArrayList<GridPoint>(sortedUniquePoints(points));

        if (sortedPoints.size() < 3) {
            throw new IllegalArgumentException(
                    "can only create a convex hull of " + "3 or more unique points");
        }

        if (allCollinear(sortedPoints)) {
            throw new IllegalArgumentException(
                    "cannot create a convex hull from collinear points");
        }

        Stack<GridPoint> stack = new Stack<GridPoint>();
        // The bottom of the stack is the pivot. Next is the point with the smallest angle, and no
        // later point turns clockwise from that pair, so the stack never empties.
        stack.push(sortedPoints.get(0));
        stack.push(sortedPoints.get(1));

        for (int i = 2; i < sortedPoints.size(); i++) {
            GridPoint head = sortedPoints.get(i);
            GridPoint middle = stack.pop();
            GridPoint tail = stack.peek();

            Orientation o = orientation(tail, middle, head);

            switch (o) {
                case COUNTER_CLOCKWISE:
                    stack.push(middle);
                    stack.push(head);
                    break;
                case CLOCKWISE:
                    // The middle point is dropped and the same head is retried against the new
                    // top.
                    i--;
                    break;
                case COLLINEAR:
                    // The middle point, lying between tail and head, is dropped.
                    stack.push(head);
                    break;
            }
        }

        // Close the hull.
        stack.push(sortedPoints.get(0));
        // The list runs from the stack bottom, so it starts and ends with the pivot.
        return new ArrayList<GridPoint>(stack);
    }
}
