/*
 * Asks the Baidu LocationClient for a high-accuracy fix with address, in bd09ll coordinates, and
 * waits. onReceiveLocation keeps the first usable fix, stops the client, centres the map on it and
 * enables send. onClick then returns that fix through sendLocation and finishes, or cancel
 * finishes with no result set. The MapView is driven through onResume, onPause and onDestroy.
 */
package com.tordabex.sandbox.modules.chat.activity;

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
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.tordabex.sandbox.R;

/**
 * 发送位置：locates the user, shows the place on the map with its address and, on "send", returns
 * it to the chat (extras latitude, longitude, mapview = zoom, street = address; the chat sends it
 * as a location message).
 */
public class MyMapPickerActivity extends Activity implements View.OnClickListener, BDLocationListener {
    private static final int ZOOM = 16;

    private MapView mv_map;
    private TextView tv_address;
    private Button btn_send;

    private LocationClient locationClient;
    private BDLocation mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_map_picker);
        mv_map = (MapView) findViewById(R.id.mv_map);
        tv_address = (TextView) findViewById(R.id.tv_address);
        btn_send = (Button) findViewById(R.id.btn_send);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        btn_send.setOnClickListener(this);
        // Send stays disabled until onReceiveLocation has stored a fix; onClick also checks
        // mLocation before sending.
        btn_send.setEnabled(false);
        // 只有发送位置时才有发送按钮
        if (!getIntent().getBooleanExtra("sendLocation", false)) {
            btn_send.setVisibility(View.GONE);
        }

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
        // Ignores empty callbacks and those arriving while the activity is closing, so a late fix
        // does not touch views being torn down.
        if (location == null || isFinishing()) {
            return;
        }
        mLocation = location;
        // Stopping after the first fix keeps the place shown and the place sent the same.
        locationClient.stop();
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        mv_map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, ZOOM));
        // When the fix has no address, the text falls back to the latitude, a comma and space,
        // then the longitude; the street extra sent later still carries the empty or null address.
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
            sendLocation(mLocation);
            finish();
        } else if (v.getId() == R.id.btn_cancel) {
            finish();
        }
    }

    /** Hands the located place back to the chat. */
    protected void sendLocation(BDLocation location) {
        // Only sets the result; onClick finishes the activity afterwards. The zoom goes out under
        // "mapview" as the fixed ZOOM of 16, not the map's current zoom.
        Intent data = new Intent();
        data.putExtra("latitude", location.getLatitude());
        data.putExtra("longitude", location.getLongitude());
        data.putExtra("mapview", ZOOM);
        data.putExtra("street", location.getAddrStr());
        setResult(RESULT_OK, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mv_map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mv_map.onPause();
    }

    @Override
    protected void onDestroy() {
        // The client is stopped again here for the case where no fix ever arrived, and before the
        // map view is destroyed.
        locationClient.stop();
        mv_map.onDestroy();
        super.onDestroy();
    }
}
