package com.baidu.location;

/** Stand-in for the Baidu location SDK's options: the values are kept. */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public LocationMode locationMode = LocationMode.Hight_Accuracy;
    public String coorType = "gcj02";
    public int scanSpan;
    public boolean onceLocation;
    public boolean openGps;
    /**
     * Only isNeedAddress is read by the stub LocationClient; the Baidu SDK also applies the other
     * options.
     */
    public boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOnceLocation(boolean once) {
        this.onceLocation = once;
    }

    public void setOpenGps(boolean open) {
        this.openGps = open;
    }

    public void setIsNeedAddress(boolean need) {
        this.isNeedAddress = need;
    }
}
