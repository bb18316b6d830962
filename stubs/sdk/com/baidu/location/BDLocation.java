// Stand-in for the Baidu location SDK's BDLocation: a fix taken from the platform's
// LocationManager. No reverse geocoding is done here, so the address fields stay null.
package com.baidu.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String provider;

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        provider = location.getProvider();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocTypeDescription() {
        return "fix from provider " + provider;
    }

    public String getAddrStr() {
        return null;
    }

    public String getLocationDescribe() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getCountryCode() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNumber() {
        return null;
    }

    public String getBuildingName() {
        return null;
    }

    public String getBuildingID() {
        return null;
    }

    public String getFloor() {
        return null;
    }

    public String getIndoorLocationSurpportBuidlingName() {
        return null;
    }

    public String getIndoorLocationSurpportBuidlingID() {
        return null;
    }

    public List<Poi> getPoiList() {
        return new ArrayList<>();
    }

    @Override
    public String toString() {
        return "BDLocation[" + latitude + "," + longitude + " " + provider + "]";
    }
}
