/*
 * Serializable latitude/longitude pair that can be put into an Intent or Bundle. Both constructors
 * exist, so a value can be built directly or field by field through the setters.
 */
package com.base.model;

import java.io.Serializable;

/**
 * 地图坐标（bd09ll）
 */
public class Location implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored or passed forms readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 纬度
     */
    private double lat;
    /**
     * 经度
     */
    private double lng;

    public Location() {
    }

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
