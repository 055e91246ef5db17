/* Stand-in for the Baidu Location SDK: one location fix, as LocationClient makes it from its settings. */
package com.baidu.location;

public class BDLocation {
    /** The code of a fix from the network locator. */
    private static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    /** No province, city code or street address is known for the set location. */
    public String getProvince() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }

    /** Accuracy radius in metres: the set location is exact. */
    public float getRadius() {
        return 0;
    }

    public int getLocType() {
        return TypeNetWorkLocation;
    }
}
