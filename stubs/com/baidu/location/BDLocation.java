package com.baidu.location;

/** Stand-in for the Baidu location SDK's result: the result type and the city. */
public class BDLocation {
    /** Result type of a successful network location. */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final String city;

    public BDLocation(int locType, String city) {
        this.locType = locType;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }
}
