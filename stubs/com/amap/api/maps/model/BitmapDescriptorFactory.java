/* Stand-in for the AMap 3D map SDK (see com.amap.api.maps.MapView): makes marker images. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    /** The default marker: no image (the stand-in's marker view then stays blank). */
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(null);
    }
}
