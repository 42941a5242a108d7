/*
 * Segment tests built on the cross product. isContainsPoint checks collinearity and then the
 * bounding box. isIntersect accepts a proper crossing, or any endpoint lying on the other segment.
 * Every comparison with zero is exact, with no tolerance.
 */
package com.quanebex.track.polygon;

/**
 * 描 述：两点之间的线段
 */
public class Line {
    private Point start;
    private Point end;

    public Line(Point start, Point end) {
        this.start = start;
        this.end = end;
    }

    /**
     * 点是否在线段上（含端点）
     */
    public boolean isContainsPoint(Point p) {
        // For (0,0)-(2,2) and p (1,1), cross is 2·1−2·1 = 0, and p lies inside the box, so the
        // result is true.
        if (cross(start, end, p) != 0) {
            return false;
        }
        return p.X >= Math.min(start.X, end.X) && p.X <= Math.max(start.X, end.X)
                && p.Y >= Math.min(start.Y, end.Y) && p.Y <= Math.max(start.Y, end.Y);
    }

    /**
     * 两线段是否相交（含端点相接）
     */
    public boolean isIntersect(Line other) {
        double startSide = cross(other.start, other.end, start);
        double endSide = cross(other.start, other.end, end);
        double otherStartSide = cross(start, end, other.start);
        double otherEndSide = cross(start, end, other.end);
        // A proper crossing: each segment's endpoints lie strictly on opposite sides of the other
        // segment's line.
        if (((startSide > 0 && endSide < 0) || (startSide < 0 && endSide > 0))
                && ((otherStartSide > 0 && otherEndSide < 0) || (otherStartSide < 0 && otherEndSide > 0))) {
            return true;
        }
        // Covers touching and collinear overlap. For (0,0)-(2,0) against (1,0)-(3,0), every cross
        // is 0, and the end (2,0) lies on the other segment, so the result is true.
        return (startSide == 0 && other.isContainsPoint(start)) || (endSide == 0 && other.isContainsPoint(end))
                || (otherStartSide == 0 && isContainsPoint(other.start)) || (otherEndSide == 0 && isContainsPoint(other.end));
    }

    /** 向量 ab 与 ac 的叉积 */
    private static double cross(Point a, Point b, Point c) {
        // Positive when c is counter-clockwise from ab. For a (0,0), b (1,0), c (0,1) it gives
        // 1·1−0·0 = 1.
        return (b.X - a.X) * (c.Y - a.Y) - (b.Y - a.Y) * (c.X - a.X);
    }
}
