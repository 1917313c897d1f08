/* Stand-in for the AMap search SDK (com.amap.api:search): one page of places (see PoiSearch). */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;

    PoiResult(PoiSearch.Query query, java.util.List<PoiItem> pois) {
        this.query = query;
        this.pois = new ArrayList<>(pois);
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    public int getPageCount() {
        return pois.isEmpty() ? 0 : 1;
    }
}
