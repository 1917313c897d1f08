/*
 * Stand-in for the AMap 3D map SDK's map (see MapView). Markers are kept in a list and shown as small
 * views in the MapView; a tap on one calls the OnMarkerClickListener and, when that answers false,
 * shows the marker's info window (InfoWindowAdapter.getInfoWindow). setMyLocationEnabled(true) makes
 * the map report its own position once, on the main looper, to the OnMyLocationChangeListener: the
 * location stand-in's fix (com.amap.api.location.AMapLocationClient: 天安门, Beijing). The camera only
 * keeps its target.
 */
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapTouchListener mapTouchListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private Location myLocation;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.908692, 116.397477), 10);
    private int nextId;

    AMap(MapView view) {
        this.view = view;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationEnabled(boolean enabled) {
        boolean was = myLocationEnabled;
        myLocationEnabled = enabled;
        if (enabled && !was) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (myLocationEnabled) {
                        AMapLocation fix = AMapLocationClient.defaultLocation();
                        myLocation = fix;
                        if (myLocationChangeListener != null) {
                            myLocationChangeListener.onMyLocationChange(fix);
                        }
                    }
                }
            });
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, "Marker" + (++nextId), options);
        markers.add(marker);
        ImageView icon = new ImageView(view.getContext());
        icon.setContentDescription(marker.getId());
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
            }
        });
        marker.iconView = icon;
        marker.refreshIcon();
        view.markerLayer.addView(icon, new LinearLayout.LayoutParams(48, 48));
        return marker;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        for (MarkerOptions option : options) {
            added.add(addMarker(option));
        }
        // This stub only moves the camera to the first added marker's position and keeps the zoom,
        // while AMap frames the camera around all the added markers.
        if (moveToCenter && !added.isEmpty()) {
            cameraPosition = new CameraPosition(added.get(0).getPosition(), cameraPosition.zoom);
        }
        return added;
    }

    /** Every marker on the map (this stand-in has no screen bounds). */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * Moves the camera at once through moveCamera with no animation, unlike AMap, which animates
     * the move.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraPosition = new CameraPosition(update.target, update.zoom != null ? update.zoom : cameraPosition.zoom);
        } else if (update.zoom != null) {
            cameraPosition = new CameraPosition(cameraPosition.target, update.zoom);
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void clear() {
        markers.clear();
        view.markerLayer.removeAllViews();
        view.infoLayer.removeAllViews();
    }

    /** Used by Marker.showInfoWindow (stand-in only). */
    public void showInfoWindowOf(final Marker marker) {
        view.infoLayer.removeAllViews();
        for (Marker m : markers) {
            m.infoWindowShown = false;
        }
        // With no adapter, or when both adapter methods give null, this stub shows nothing,
        // whereas AMap falls back to its default window with the marker's title and snippet.
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            return;
        }
        if (window.getParent() != null) {
            ((android.view.ViewGroup) window.getParent()).removeView(window);
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        view.infoLayer.addView(window);
        marker.infoWindowShown = true;
    }

    /** Used by Marker.hideInfoWindow (stand-in only). */
    public void hideInfoWindowOf(Marker marker) {
        if (marker.infoWindowShown) {
            view.infoLayer.removeAllViews();
            marker.infoWindowShown = false;
        }
    }

    void touched(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    void destroy() {
        myLocationEnabled = false;
    }
}
