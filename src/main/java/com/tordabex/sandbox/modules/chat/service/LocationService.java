package com.tordabex.sandbox.modules.chat.service;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app-wide Baidu location client, made once in SandboxApp with BD09LL coordinates and
 * addresses, like the map SDK.
 */
public class LocationService {
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is Baidu's latitude/longitude system, so points line up on the Baidu map without
        // conversion.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        client.setLocOption(option);
    }
}
