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
        double d1 = cross(other.start, other.end, start);
        double d2 = cross(other.start, other.end, end);
        double d3 = cross(start, end, other.start);
        double d4 = cross(start, end, other.end);
        if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
            return true;
        }
        return (d1 == 0 && other.isContainsPoint(start)) || (d2 == 0 && other.isContainsPoint(end))
                || (d3 == 0 && isContainsPoint(other.start)) || (d4 == 0 && isContainsPoint(other.end));
    }

    /** 向量 ab 与 ac 的叉积 */
    private static double cross(Point a, Point b, Point c) {
        return (b.X - a.X) * (c.Y - a.Y) - (b.Y - a.Y) * (c.X - a.X);
    }
}
