// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route): request of a driving route search.
package com.baidu.mapapi.search.route;

/** 描 述：驾车路线检索参数 */
public class DrivingRoutePlanOption {
    private PlanNode from;
    private PlanNode to;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public PlanNode getFrom() {
        return from;
    }

    public PlanNode getTo() {
        return to;
    }
}
