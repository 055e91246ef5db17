package com.tordabex.sandbox.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.caltevan.akario.model.contentdata.LocationContentData;
import com.tordabex.sandbox.R;

/**
 * 发送位置（XMPP聊天）：locates the user and, on "send", returns the place to FragmentChat as a
 * location content JSON (result code 102, extra "location_result").
 */
public class LocationActivity extends Activity implements View.OnClickListener, BDLocationListener {
    public static final int RESULT_LOCATION = 102;
    public static final String LOCATION_RESULT = "location_result";

    private TextView tv_address;
    private Button btn_send;

    private LocationClient locationClient;
    private BDLocation mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        tv_address = (TextView) findViewById(R.id.tv_address);
        btn_send = (Button) findViewById(R.id.btn_send);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        btn_send.setOnClickListener(this);
        btn_send.setEnabled(false);

        tv_address.setText(R.string.chat_locating);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient = new LocationClient(getApplicationContext());
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
        locationClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || isFinishing()) {
            return;
        }
        mLocation = location;
        locationClient.stop();
        tv_address.setText(TextUtils.isEmpty(location.getAddrStr())
                ? location.getLatitude() + ", " + location.getLongitude() : location.getAddrStr());
        btn_send.setEnabled(true);
    }

    @Override
    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send && mLocation != null) {
            String address = mLocation.getAddrStr();
            String title = TextUtils.isEmpty(mLocation.getCity()) ? address : mLocation.getCity();
            LocationContentData contentData = new LocationContentData(title, address,
                    (float) mLocation.getLatitude(), (float) mLocation.getLongitude(), 0);
            Intent data = new Intent();
            data.putExtra(LOCATION_RESULT, contentData.toString());
            setResult(RESULT_LOCATION, data);
            finish();
        } else if (v.getId() == R.id.btn_cancel) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        locationClient.stop();
        super.onDestroy();
    }
}
