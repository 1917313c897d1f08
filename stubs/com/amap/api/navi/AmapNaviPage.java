/*
 * Stand-in for the AMap navigation SDK's AmapNaviPage. showRouteActivity opens the stand-in route
 * page (AmapRouteActivity, a new task as the context may be the application) naming the start and
 * the destination; no route is computed and nothing is spoken. When the page is left, the callback
 * gets onExitPage(0).
 */
package com.amap.api.navi;

import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();
    private INaviInfoCallback callback;

    private AmapNaviPage() {
    }

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(context, AmapRouteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        putPoi(intent, "start", params.getStart());
        putPoi(intent, "end", params.getEnd());
        intent.putExtra("ways", params.getWays() == null ? 0 : params.getWays().size());
        intent.putExtra("navi_type", String.valueOf(params.getNaviType()));
        intent.putExtra("page_type", String.valueOf(params.getPageType()));
        context.startActivity(intent);
    }

    private static void putPoi(Intent intent, String key, Poi poi) {
        if (poi == null) {
            return;
        }
        intent.putExtra(key + "_name", poi.getName());
        LatLng at = poi.getCoordinate();
        if (at != null) {
            intent.putExtra(key + "_lat", at.latitude);
            intent.putExtra(key + "_lng", at.longitude);
        }
    }

    /** The route page was left: tell the app and forget its callback. */
    void exitPage(int type) {
        INaviInfoCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onExitPage(type);
        }
    }
}
