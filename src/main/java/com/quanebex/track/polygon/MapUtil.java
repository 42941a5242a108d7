/*
 * Decides whether a point lies inside a polygon or on its edge. It counts how often a horizontal
 * segment from the point to X 999 meets each edge, and an odd count means inside.
 */
package com.quanebex.track.polygon;

import java.util.List;

public class MapUtil {

    /**
     * 点是否在多边形内（含边上）
     *
     * @param point 点
     * @param vertices 多边形的顶点
     * @return true 点在多边形内，false则相反
     */
    public static boolean isPointInPolygon(Point point, List<Point> vertices) {
        int intersectionCount = 0;// 交点数量
        Point p1, p2;// 当前顶点与前一个顶点
        // An empty vertex list skips the loop and returns false.
        for (int i = 0; i < vertices.size(); i++) {
            p1 = vertices.get(i);
            if (i == 0) {
                p2 = vertices.get(vertices.size() - 1);
            } else {
                p2 = vertices.get(i - 1);
            }

            Point next;
            if (i == vertices.size() - 1) {
                next = vertices.get(0);
            } else {
                next = vertices.get(i + 1);
            }
            Line line = new Line(p1, next);
            // A point on any edge returns true at once, so boundary points count as inside.
            if(line.isContainsPoint(point)){
                return true;
            }

            Line pointLine = new Line(point, new Point(999d, point.Y));
            if (pointLine.isIntersect(line)) {
                // When the segment passes through an edge's end vertex right of the point, the
                // crossing counts only if the neighbours straddle the point's Y, e.g. point Y 0
                // with p2.Y 1 and next.Y -1 gives -1, which counts, while 1 and 1 give 1, which
                // does not.
                if ((p1.X > point.X && p1.Y.equals(point.Y)) || (next.X > point.X && next.Y.equals(point.Y))) {
                    if ((p2.Y - point.Y) * (next.Y - point.Y) < 0) {
                        intersectionCount++;
                    }
                } else {
                    intersectionCount++;
                }
            }
        }
        if (intersectionCount % 2 == 1) {// 奇数在多边形内
            return true;
        }
        return false;
    }
}
