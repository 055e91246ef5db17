package com.tordabex.sandbox.widget.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.model.MarkerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 缓存相同的Marker
 *
 */
public class CacheSameMarker {

    public static final String DETAIL_MARKER_OBJECT = "DETAIL_MARKER_OBJECT";

    private Activity activity;

    private BaiduMap baiduMap;

    /**
     * Icon cache keyed by count, so markers showing the same number can share one bitmap.
     */
    private Map<Integer, BitmapDescriptor> markerBitmapMap = new HashMap<Integer, BitmapDescriptor>();

    private List<MarkerModel> markerModelList = new ArrayList<MarkerModel>();
    private List<Marker> markerList = new ArrayList<Marker>();

    public CacheSameMarker(Activity activity,BaiduMap baiduMap){
        this.activity = activity;
        this.baiduMap = baiduMap;
    }

    public void addMarkerModleAll(List<MarkerModel> mmList){
        if(mmList!=null){
            for (MarkerModel markerModel : mmList) {
                addMarkerModle(markerModel);
            }
        }
    }

    public void addMarkerModle(MarkerModel markerModel){
        // Ids already in markerModelList are skipped, so adding the same model twice draws only
        // one marker.
        if(!isExistInList(markerModel)){
            BitmapDescriptor bitmapDescriptor = markerBitmapMap.get(markerModel.getCount());
            if(bitmapDescriptor==null){
                // A newly built descriptor is not stored in markerBitmapMap, so every cache miss
                // inflates the layout again.
                bitmapDescriptor = createBitmapDescriptor(markerModel.getCount());
            }
            LatLng point = new LatLng(markerModel.getLat(), markerModel.getLng());
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmapDescriptor);
            //在地图上添加Marker，并显示
            Marker mMarker = (Marker) baiduMap.addOverlay(option);
            markerList.add(mMarker);
            markerModelList.add(markerModel);
            // The model is attached under DETAIL_MARKER_OBJECT so click handlers can read it back
            // from the marker.
            Bundle bundle = new Bundle();
            bundle.putSerializable(DETAIL_MARKER_OBJECT, markerModel);
            mMarker.setExtraInfo(bundle);
        }
    }

    private boolean isExistInList(MarkerModel markerModel) {
        //遍历所有的MarkerModel
        boolean exist;
        for (MarkerModel mm : markerModelList) {
            if(markerModel.getId() == mm.getId()){
                exist = true;
                return exist;
            }
        }
        return false;//不存在
    }

    /**
     * 创建Marker图标
     * @param count
     */
    private BitmapDescriptor createBitmapDescriptor(int count){
        // Inflates the icon layout with no parent and writes the count into it. For example, count
        // 12 produces a marker showing "12".
        View view = activity.getLayoutInflater()
                .inflate(R.layout.new_view_icon_middle, null);
        TextView tv_room_count = (TextView) view.findViewById(R.id.tv_room_count);
        tv_room_count.setText(String.valueOf(count));
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        return bitmap;
    }

    public void clear(){
        // Every drawn marker is removed and its icon recycled. markerList and markerBitmapMap are
        // left as they are, while markerModelList is emptied, so later adds for the same ids draw
        // again.
        for (Marker marker : markerList) {
            marker.remove();
            marker.getIcon().recycle();
        }
        markerModelList.clear();
    }
}
