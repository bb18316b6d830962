// Stand-in for the Baidu location SDK's LocationClientOption. The stand-in client always takes a
// single fix from the platform; of these settings only setOpenGps changes what it does.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public LocationClientOption() {
    }

    public void setLocationMode(LocationMode mode) {
    }

    /** Coordinates come as the platform reports them (WGS-84); no conversion is made. */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    /** Whether the GPS provider may be asked for a fix (otherwise the network provider only). */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
    }
}
