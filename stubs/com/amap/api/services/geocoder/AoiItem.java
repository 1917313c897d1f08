/* Stand-in for the AMap search SDK (com.amap.api:search): an area of interest (see GeocodeSearch). */
package com.amap.api.services.geocoder;

public class AoiItem {
    private final String aoiName;

    public AoiItem(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getAoiName() {
        return aoiName;
    }
}
