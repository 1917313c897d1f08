/*
 * Stand-in for the AMap location SDK's client (com.amap.api:location). The real client needs a device
 * position and AMap's location server (apilocate.amap.com); here it gets neither and never answers.
 * This one answers each startLocation once, on the main looper, with the fix a run set through
 * setNextLocation, or else with a fixed fix: 天安门广场, Beijing (39.908692, 116.397477, city code 010).
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static AMapLocation nextLocation;

    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    /** The fix the next startLocation answers with (null: the fixed default). */
    public static void setNextLocation(AMapLocation location) {
        nextLocation = location;
    }

    /** The fixed fix answered when no other was set. */
    public static AMapLocation defaultLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(39.908692);
        location.setLongitude(116.397477);
        location.setProvince("北京市");
        location.setCity("北京市");
        location.setDistrict("东城区");
        location.setCityCode("010");
        location.setAoiName("天安门广场");
        location.setStreet("东长安街");
        location.setAddress("北京市东城区东长安街");
        return location;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        started = true;
        final AMapLocation location = nextLocation != null ? nextLocation : defaultLocation();
        nextLocation = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return null;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}
