/*
 * Location message content holding latitude, longitude and altitude. It is built either from
 * values, passing a null preview to the superclass, or from JSON, where parseJsonData reads each
 * coordinate as text and converts it; getContentDataMap writes all three back under the same key
 * names.
 */
package com.caltevan.akario.model.contentdata;

import java.util.Map;

import org.json.JSONObject;

public class LocationContentData extends ContentData {
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String ALTITUDE = "altitude";
    private static final long serialVersionUID = 3457803414788866011L;
    /**
     * Primitive fields default to 0, so on a new object a coordinate whose key is absent or
     * malformed stays 0.
     */
    private float latitude;
    private float longitude;
    private int altitude;

    public LocationContentData(String title, String message, float latitude, float longitude, int altitude) {
        super(title, message, null);
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        setContentType(ContentType.TYPE_LOCATION);
    }

    public LocationContentData(JSONObject locationContentObject) {
        super(locationContentObject);
        setContentType(ContentType.TYPE_LOCATION);
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    @Override
    protected void parseJsonData(JSONObject contentData) {
        super.parseJsonData(contentData);

        if (contentData != null) {

            // Malformed values are ignored and leave the field unchanged
            try {
                // Example: "31.23" becomes 31.23f; "abc" throws NumberFormatException, which is
                // swallowed.
                if (contentData.has(LATITUDE))
                    latitude = Float.valueOf(contentData.getString(LATITUDE));
            } catch (Exception ex) {
            }


            try {
                if (contentData.has(LONGITUDE))
                    longitude = Float.valueOf(contentData.getString(LONGITUDE));
            } catch (Exception ex) {
            }

            // Parsed with parseInt, so a decimal string such as "12.5" fails and altitude keeps
            // its current value.
            try {
                if (contentData.has(ALTITUDE))
                    altitude = Integer.parseInt(contentData.getString(ALTITUDE));
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected Map<String, Object> getContentDataMap() {
        Map<String, Object> result = super.getContentDataMap();
        // All three keys are always written, even when never set, as boxed Float and Integer
        // values.
        result.put(LATITUDE, latitude);
        result.put(LONGITUDE, longitude);
        result.put(ALTITUDE, altitude);
        return result;
    }
}
