/*
 * Mirrors the nesting of a route-planning response, routes to legs to steps, down to each step's
 * encoded polyline string. To get the whole path, the points of every step in every leg must be
 * decoded and joined in order. No list is given a default here, so any level can be null when the
 * response omits it.
 */
package com.quanebex.track.bean;

import java.util.List;

/**
 * 描 述：谷歌路线规划（Directions）返回，只取各步骤的 polyline
 */
public class GmRpResBean {

    private List<RoutesBean> routes;

    public List<RoutesBean> getRoutes() {
        return routes;
    }

    public static class RoutesBean {

        private List<LegsBean> legs;

        public List<LegsBean> getLegs() {
            return legs;
        }

        public static class LegsBean {

            private List<StepsBean> steps;

            public List<StepsBean> getSteps() {
                return steps;
            }

            public static class StepsBean {

                private PolylineBean polyline;

                public PolylineBean getPolyline() {
                    return polyline;
                }

                public static class PolylineBean {

                    /**
                     * Encoded polyline text rather than coordinates; it must be decoded before
                     * drawing.
                     */
                    private String points;

                    public String getPoints() {
                        return points;
                    }
                }
            }
        }
    }
}
