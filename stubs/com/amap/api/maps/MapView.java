/*
 * Stand-in for the AMap 3D map SDK (com.amap.api:3dmap). The real MapView renders with OpenGL and
 * native code, takes its marker images from the assets packed in its jar (not in this build's assets,
 * so it can't make a marker here: NPE in MarkerDelegateImp) and locates itself through AMap's server
 * (apilocate.amap.com, unreachable). This one draws no map: it is a FrameLayout holding one small
 * view per marker (its icon; a tap goes to AMap's marker handling) and the info window of the marker
 * that shows one (a tap goes to OnInfoWindowClickListener). Touches go to OnMapTouchListener. See AMap
 * for the map's own position.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class MapView extends FrameLayout {
    private final AMap map;
    final LinearLayout markerLayer;
    final FrameLayout infoLayer;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerLayer = new LinearLayout(context);
        markerLayer.setOrientation(LinearLayout.HORIZONTAL);
        addView(markerLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        infoLayer = new FrameLayout(context);
        addView(infoLayer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        map.touched(event);
        return super.dispatchTouchEvent(event);
    }
}
