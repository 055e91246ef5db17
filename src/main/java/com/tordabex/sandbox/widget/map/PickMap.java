/*
 * Lets the user hand a route to an installed navigation app, AMap or Baidu Map, or builds an AMap
 * web navigation URL instead. The constructor checks which of the two packages are installed and
 * records, in that order, the display names passed in for them. openThireMap later receives one of
 * those names and dispatches by matching it against the same two strings. AMap gets the start and
 * destination as given, while Baidu Map gets only the destination, converted first with
 * AMapUtils.gaoDeToBaidu.
 */
package com.tordabex.sandbox.widget.map;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tordabex.sandbox.utils.AMapUtils;

import java.util.ArrayList;
import java.util.List;

public class PickMap {
    private static final String AMAP = "com.autonavi.minimap";
    private static final String BAIDUMAP = "com.baidu.BaiduMap";
    private String REAL_NAME_AMAP = null;
    private String REAL_NAME_BAIDU = null;

    private List<String> availables = new ArrayList<>();
    private Activity activity;
    /**
     * These names are both what availables holds and what openThireMap matches on; if the two are
     * equal, the AMap branch is always taken.
     */
    public PickMap(Activity activity,String realAMapName,String realBaiduMapName) {
        this.activity = activity;
        REAL_NAME_AMAP = realAMapName;
        REAL_NAME_BAIDU = realBaiduMapName;
        initData();
    }

    /**
     * Runs once, from the constructor, so the list does not change if apps are installed or
     * removed later.
     */
    private void initData(){
        if (AMapUtils.isAvilible(activity, AMAP)){//判断高德地图是否可用
            availables.add(REAL_NAME_AMAP);
        }
        if (AMapUtils.isAvilible(activity, BAIDUMAP)){//判断百度地图是否可用
            availables.add(REAL_NAME_BAIDU);
        }
    }

    /**
     * @param sLon ： Start 经度
     * @param sLat ：Start 纬度
     * @param dLon ：Dest 经度
     * @param dLat ：Dest 纬度
     * @param sName ：Start name
     * @param dName ：Dest name
     */
    public void openThireMap(double sLon, double sLat, double dLon, double dLat, String sName, String dName, String realMapName) {
        // TextUtils.equals treats two nulls as equal. A name matching neither option does nothing.
        if(TextUtils.equals(REAL_NAME_AMAP,realMapName)){
            openGaoDeMap(sLon, sLat, dLon, dLat, sName, dName);
        }else if(TextUtils.equals(REAL_NAME_BAIDU,realMapName)){
            // Only the destination is converted; index 0 of the result is passed as longitude and
            // index 1 as latitude.
            final double[] lng_lat = AMapUtils.gaoDeToBaidu(dLon, dLat);
            openBaiduMap(lng_lat[0], lng_lat[1], dName);
        }
    }

    private void openBaiduMap(double lon, double lat, String dName){
        try {
            // No origin is given, so Baidu Map starts from the user's current position. Names are
            // concatenated without URL encoding.
            Intent intent = Intent.getIntent(
                    "intent://map/direction?destination=latlng:" + lat
                            + "," + lon + "|name:" + dName
                            + "&mode=driving&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            activity.startActivity(intent);
        } catch (Exception e) {

            // Failures such as no app handling the intent are only printed, so the caller gets no
            // signal.
            e.printStackTrace();
        }
    }


    private void openGaoDeMap(double sLon, double sLat, double dLon, double dLat, String sName, String dName){
        try {
            // Start and destination go in exactly as given, with no coordinate conversion, unlike
            // the Baidu path.
            Intent intent = Intent.getIntent(
                    "androidamap://route?sourceApplication=Sandbox3&slat=" + sLat + "&slon=" + sLon + "&sname=" + sName + "&dlat="
                            + dLat + "&dlon=" + dLon + "&dname=" + dName + "&dev=0&t=2");
            activity.startActivity(intent);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public String getOpenWebMapFromGaoDeUrl(double sLon, double sLat, double dLon, double dLat, String sName, String dName){

        StringBuffer stringBuffer = new StringBuffer();

        // Produces for example from=116.3,39.9,startpoint&to=116.4,39.8,endpoint followed by the
        // fixed options, with longitude before latitude in each pair.
        stringBuffer.append("http://uri.amap.com/navigation?");

        stringBuffer.append("from=");
        stringBuffer.append(sLon);
        stringBuffer.append(",");
        stringBuffer.append(sLat);
        stringBuffer.append(",startpoint&to=");
        stringBuffer.append(dLon);
        stringBuffer.append(",");
        stringBuffer.append(dLat);
        stringBuffer.append(",endpoint");
        stringBuffer.append("&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0");

        return stringBuffer.toString();
    }

    /**
     * 判断是否有可用的高德或百度地图
     */
    public boolean isAvailableThirdMap(){
        return availables.size()>0;
    }

    /**
     * Returns the field itself, so changes made by the caller also change what isAvailableThirdMap
     * reports.
     */
    public List<String> getAvailables() {
        return availables;
    }
}
