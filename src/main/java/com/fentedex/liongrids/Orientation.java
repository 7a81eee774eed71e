/*
 * Turn direction of three points, as returned by ConvexHull's orientation test.
 */
package com.fentedex.liongrids;

enum Orientation {
    CLOCKWISE,
    COUNTER_CLOCKWISE,
    COLLINEAR
}
