/* Stand-in for the AMap navigation SDK's AmapNaviParams: start, way points, end, travel mode and first page of a route. */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi start;
    private final List<Poi> ways;
    private final Poi end;
    private final AmapNaviType naviType;
    private final AmapPageType pageType;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = start;
        this.ways = ways;
        this.end = end;
        this.naviType = naviType;
        this.pageType = pageType;
    }

    Poi getStart() {
        return start;
    }

    List<Poi> getWays() {
        return ways;
    }

    Poi getEnd() {
        return end;
    }

    AmapNaviType getNaviType() {
        return naviType;
    }

    AmapPageType getPageType() {
        return pageType;
    }
}
