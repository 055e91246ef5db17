/* Stand-in for the JMessage SDK: a location: latitude, longitude and address (the map scale is not kept: nothing reads it). */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class LocationContent extends MessageContent {
    private double latitude;
    private double longitude;
    private String address;

    /**
     * Drops scale; the SDK returns it from getScale.
     */
    public LocationContent(double latitude, double longitude, int scale, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.location;
    }
}
