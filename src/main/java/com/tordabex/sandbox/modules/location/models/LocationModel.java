/*
 * One fix whose fields are set only by the constructors, with strings never null. toString writes
 * a JSONObject under snake_case keys, and fromString parses those same keys. Text that cannot be
 * parsed as a JSON object gives a model with every default.
 */
package com.tordabex.sandbox.modules.location.models;

import com.caltevan.utils.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One location fix (BD09LL coordinates). toString gives JSON that fromString reads back, which is
 * how SandboxSharedPreferences stores it.
 */
public class LocationModel implements Serializable {

    /**
     * Strings default to empty rather than null, so callers can use them without checking.
     */
    private String province = "";
    private String cityCode = "";
    private double longitude;
    private double latitude;
    private String address = "";
    private String cityName = "";
    private int locationType;

    public LocationModel() {
    }

    public LocationModel(String province, String cityCode, double longitude, double latitude, String address, String cityName, int locationType) {
        // Null arguments become empty strings, which keeps the non-null rule whatever
        // JsonUtils.getString returns for a missing key.
        this.province = province != null ? province : "";
        this.cityCode = cityCode != null ? cityCode : "";
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address != null ? address : "";
        this.cityName = cityName != null ? cityName : "";
        this.locationType = locationType;
    }

    /**
     * An empty model when text is null or not a stored fix.
     */
    public static LocationModel fromString(String text) {
        if (text == null)
            return new LocationModel();
        try {
            JSONObject json = new JSONObject(text);
            // Missing numeric keys fall back to 0 through optDouble and optInt. Text that is not a
            // JSON object makes the JSONObject constructor throw, and that lands in the catch
            // below.
            return new LocationModel(JsonUtils.getString(json, "province"), JsonUtils.getString(json, "city_code"),
                    json.optDouble("longitude", 0), json.optDouble("latitude", 0), JsonUtils.getString(json, "address"),
                    JsonUtils.getString(json, "city_name"), json.optInt("location_type", 0));
        } catch (JSONException e) {
            // fromString("[]") ends up here, returning longitude 0, latitude 0, type 0 and empty
            // strings.
            return new LocationModel();
        }
    }

    public String getProvince() {
        return province;
    }

    public String getCityCode() {
        return cityCode;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public int getLocationType() {
        return locationType;
    }

    @Override
    public String toString() {
        // Key names must match the ones fromString reads, or stored fixes come back with defaults.
        JSONObject json = new JSONObject();
        try {
            json.put("province", province);
            json.put("city_code", cityCode);
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("address", address);
            json.put("city_name", cityName);
            json.put("location_type", locationType);
        } catch (JSONException e) {
            // only non-finite numbers are refused, which a fix does not have
        }
        return json.toString();
    }
}
