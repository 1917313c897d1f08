/*
 * Stand-in for the AMap search SDK's geocoder (com.amap.api:search), whose server (restapi.amap.com)
 * can't be reached here. getFromLocationAsyn answers on the main looper with code 1000 and the address
 * of the nearest place of PoiSearch's fixed list (province 北京市, city "" as AMap gives for Beijing,
 * its district, township, no building, that place as the one AOI); points more than 50 km from central
 * Beijing get an address with empty fields and no AOI.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeAddress address = address(query.getPoint());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    static RegeocodeAddress address(LatLonPoint point) {
        PoiItem nearest = null;
        double best = Double.MAX_VALUE;
        for (PoiItem item : PoiSearch.places()) {
            double d = Math.hypot(item.getLatLonPoint().getLatitude() - point.getLatitude(),
                    item.getLatLonPoint().getLongitude() - point.getLongitude());
            if (d < best) {
                best = d;
                nearest = item;
            }
        }
        List<AoiItem> aois = new ArrayList<>();
        if (nearest == null || best > 0.5) {
            return new RegeocodeAddress("", "", "", "", "", aois);
        }
        aois.add(new AoiItem(nearest.getTitle()));
        String township = nearest.getAdName().equals("东城区") ? "东华门街道" : "西长安街街道";
        return new RegeocodeAddress("北京市", "", nearest.getAdName(), township, "", aois);
    }
}
