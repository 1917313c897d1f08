/* Stand-in for the AMap search SDK (com.amap.api:search): an address (see GeocodeSearch). */
package com.amap.api.services.geocoder;

import java.util.List;

public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final String township;
    private final String building;
    private final List<AoiItem> aois;

    public RegeocodeAddress(String province, String city, String district, String township, String building,
                            List<AoiItem> aois) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
        this.building = building;
        this.aois = aois;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getBuilding() {
        return building;
    }

    public List<AoiItem> getAois() {
        return aois;
    }

    /**
     * This joins the five fields, giving 北京市东城区东华门街道 for Beijing, while AMap returns the address
     * string its server formats.
     */
    public String getFormatAddress() {
        return province + city + district + township + building;
    }
}
