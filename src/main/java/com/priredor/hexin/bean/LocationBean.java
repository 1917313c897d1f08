/*
 * Holds a picked place as latitude and longitude doubles with a name and an address; all four are
 * set in the constructor and have no setters, so a location cannot change once built.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * A place picked for a moment.
 */
public class LocationBean implements Serializable {

    private double lat;
    private double lng;
    private String name;
    private String address;

    public LocationBean(double lat, double lng, String name, String address) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
