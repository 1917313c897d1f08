/* Stand-in for the AMap 3D map SDK (see com.amap.api.maps.AMap): a marker, shown as a small view. */
package com.amap.api.maps.model;

import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final String id;
    private final AMap map;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private Object object;
    private Animation animation;
    /** Set by the map stand-in. */
    public ImageView iconView;
    /** Set by the map stand-in. */
    public boolean infoWindowShown;

    /** Made by AMap.addMarker. */
    public Marker(AMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Only stored: the marker's view does not move, unlike AMap, which redraws the marker at the
     * new position.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        refreshIcon();
    }

    /** Shows the icon on the marker's view (map stand-in). */
    public void refreshIcon() {
        if (iconView != null) {
            iconView.setImageBitmap(icon == null ? null : icon.getBitmap());
        }
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Plays nothing: this only reports whether an animation was set, unlike AMap, which runs it on
     * the marker.
     */
    public boolean startAnimation() {
        return animation != null;
    }

    public void showInfoWindow() {
        map.showInfoWindowOf(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindowOf(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
