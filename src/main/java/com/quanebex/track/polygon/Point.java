/*
 * Holds a 2D coordinate as boxed doubles, with null inputs replaced by 0 so that equals can
 * compare X and Y by value.
 */
package com.quanebex.track.polygon;

public class Point {
    public Double X;
    public Double Y;

    public Point(Double x, Double y) {
        x = x == null ? 0d : x;
        y = y == null ? 0d : y;
        X = x;
        Y = y;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof Point) {
            Point other = (Point) obj;
            // Double.equals compares exact values, so 0.0 and -0.0 are unequal while NaN equals
            // NaN.
            return other.X.equals(this.X) && other.Y.equals(this.Y);
        }
        return false;
    }
}
