package com.tordabex.sandbox.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.caltevan.akario.model.contentdata.LocationContentData;
import com.tordabex.sandbox.modules.chat.activity.MyMapPickerActivity;

/**
 * 发送位置（XMPP聊天）：the map picker, whose "send" returns the place to FragmentChat as a
 * location content JSON (result code 102, extra "location_result").
 */
public class LocationActivity extends MyMapPickerActivity {
    public static final int RESULT_LOCATION = 102;
    public static final String LOCATION_RESULT = "location_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the chat opens it only to send a location
        getIntent().putExtra("sendLocation", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void sendLocation(BDLocation location) {
        String address = location.getAddrStr();
        // With no city, the title falls back to the address.
        String title = TextUtils.isEmpty(location.getCity()) ? address : location.getCity();
        LocationContentData contentData = new LocationContentData(title, address,
                (float) location.getLatitude(), (float) location.getLongitude(), 0);
        Intent data = new Intent();
        data.putExtra(LOCATION_RESULT, contentData.toString());
        // 102 rather than RESULT_OK, so the caller must check RESULT_LOCATION.
        setResult(RESULT_LOCATION, data);
    }
}
