/*
 * Stand-in for the AMap search SDK's place search (com.amap.api:search). The real one asks AMap's server
 * (restapi.amap.com), which can't be reached here (it answers error 1804). This one searches a fixed
 * list of places in central Beijing, around the location stand-in's fixed fix (see PLACES): a place
 * matches when its name or address contains the keyword, or the keyword contains its name. The answer
 * comes on the main looper with code 1000, a page of pageSize places (pageNum counts from 1); no match
 * gives an empty page.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    /** name, latitude, longitude, district, address */
    static final Object[][] PLACES = {
            {"天安门广场", 39.903182, 116.397755, "东城区", "东长安街"},
            {"天安门", 39.908692, 116.397477, "东城区", "东长安街"},
            {"故宫博物院", 39.916345, 116.397155, "东城区", "景山前街4号"},
            {"中国国家博物馆", 39.905089, 116.401165, "东城区", "东长安街16号"},
            {"人民大会堂", 39.903225, 116.387525, "西城区", "西长安街"},
            {"王府井步行街", 39.914885, 116.410798, "东城区", "王府井大街"},
            {"景山公园", 39.925447, 116.396911, "西城区", "景山西街44号"},
    };

    private Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void searchPOIAsyn() {
        final Query asked = query;
        final List<PoiItem> page = search(asked);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (asked == null) {
                        listener.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                    } else {
                        listener.onPoiSearched(new PoiResult(asked, page), AMapException.CODE_AMAP_SUCCESS);
                    }
                }
            }
        });
    }

    /** The whole fixed list of places (not a call of the real SDK; the geocoder stand-in reads it). */
    public static List<PoiItem> places() {
        List<PoiItem> all = new ArrayList<>();
        for (Object[] place : PLACES) {
            String name = (String) place[0];
            PoiItem item = new PoiItem(name, new LatLonPoint((Double) place[1], (Double) place[2]), name, (String) place[4]);
            item.setCityName("北京市");
            item.setAdName((String) place[3]);
            all.add(item);
        }
        return all;
    }

    static List<PoiItem> search(Query query) {
        List<PoiItem> found = new ArrayList<>();
        if (query == null) {
            return found;
        }
        String keyword = query.getQueryString() == null ? "" : query.getQueryString().trim();
        for (PoiItem item : places()) {
            String name = item.getTitle();
            if (!keyword.isEmpty() && (name.contains(keyword) || item.getSnippet().contains(keyword) || keyword.contains(name))) {
                found.add(item);
            }
        }
        int size = query.getPageSize();
        int from = Math.max(0, (query.getPageNum() - 1) * size);
        if (from >= found.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + size)));
    }

    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private LatLonPoint location;
        private boolean cityLimit;
        private boolean distanceSort;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public Query(String queryString, String category) {
            this(queryString, category, "");
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }

        public LatLonPoint getLocation() {
            return location;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }
}
