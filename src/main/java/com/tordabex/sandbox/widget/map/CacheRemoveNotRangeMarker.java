/*
 * Caches Baidu map markers by MarkerModel id and removes those whose model is gone or has changed
 * after the map moves. Callers first pass the models currently shown to addOldMarkerModelList and
 * register drawn markers with addMarkerToCache. They then hand the fresh set to
 * addNewMarkerModelList. That method compares each old model against the new set and removes,
 * recycles and uncaches the marker of any old model whose id is missing or whose count differs.
 * The marker map and both model lists are instance state shared by these methods, and
 * clearAllMarker resets all three.
 */
package com.tordabex.sandbox.widget.map;

import android.os.Bundle;

import com.baidu.mapapi.map.Marker;
import com.tordabex.sandbox.modules.main.model.MarkerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Marker缓存类
 */
public class CacheRemoveNotRangeMarker {

    public static final String DETAIL_OBJECT = "DETAIL_OBJECT";
    public static final String DISTRICT_TAG_OBJECT = "DISTRICT_TAG_OBJECT";

    /**
     * 地图缓存
     */
    private Map<Integer, Marker> markerMap = new HashMap<Integer, Marker>();

    /**
     * 旧的Marker数据, 全部是Marker先添加进该集合，然后与newMarkerModelList 进行对比，
     */
    private List<MarkerModel> oldMarkerModelList = new ArrayList<MarkerModel>();

    /**
     * 新的MarkerModel数据，与oldMarkerModelList 进行对比，
     * 旧数据中Id不存在或Count不相等的Marker将被移除
     */
    private List<MarkerModel> newMarkerModelList = new ArrayList<MarkerModel>();


    /**
     * 向新的addNewMarkerModel 数据总添加数据，判断是否重复，如果已存在，则不再添加
     */
    public void addNewMarkerModel(MarkerModel newMarkerModel){
        // Duplicates are judged by id alone, so a later model with the same id but a different
        // count is dropped and the first one added wins.
        boolean isExit = false;
        for (MarkerModel mm : newMarkerModelList) {
            if(mm.getId() == newMarkerModel.getId()){
                isExit = true;
                break;
            }
        }
        if(!isExit) {
            newMarkerModelList.add(newMarkerModel);
        }
    }

    /**
     * 更新最新的MarkModelList，同时将当前已存在的list与最新的list进行比较，等到需要移除的Marker,将清除map集合
     * @param newMarkerModelList
     */
    public void addNewMarkerModelList(List<MarkerModel> newMarkerModelList){
        // The new list is replaced rather than merged, so anything added earlier through
        // addNewMarkerModel is discarded before the comparison.
        this.newMarkerModelList.clear();
        this.newMarkerModelList.addAll(newMarkerModelList);
        // Example: old models {id 1 count 5, id 2 count 3} against new {id 1 count 6}. Id 1 fails
        // on count and id 2 is absent, so both markers are cleared. The old list itself is left
        // unchanged here.
        for (MarkerModel olderMM : oldMarkerModelList) {
            if(!isExitMarkerModel(olderMM)){
                clearMakerByKey(olderMM.getId());
            }
        }
    }

    /**
     * 往集合中添加数据,如果在已存在的键值，将不会被添加
     * @param marker
     */
    public void addMarkerToCache(Marker marker, String bundleTag){
        Bundle bundle = marker.getExtraInfo();
        // The MarkerModel must have been put into the marker's extra info under bundleTag; its id
        // becomes the cache key.
        MarkerModel markerModel =(MarkerModel) bundle.get(bundleTag);
        Integer  key = markerModel.getId();
        // An existing entry wins, so a second marker with an id already cached is not stored.
        if(markerMap.get(key)==null){
            markerMap.put(key, marker);
        }
    }

    public Map<Integer, Marker> getMarkerMap() {
        return markerMap;
    }

    /**
     * 判断该MarkerModel对应的Marker是否已在缓存中
     * @param markerModel
     */
    public boolean isMarkInCache(MarkerModel markerModel){
        Integer  key = markerModel.getId();
        return markerMap.get(key)!=null;
    }



    /**
     * 当地图进行移动时，应该先把旧的数据添加到集合中
     * @param oldMarkerModelList
     */
    public void addOldMarkerModelList(List<MarkerModel> oldMarkerModelList){
        this.oldMarkerModelList.clear();
        this.oldMarkerModelList.addAll(oldMarkerModelList);
    }


    /**
     * 判断MarkerModel在newMarkerModelList中是否包括（Id与Count都相等）
     * @param markerModel
     */
    private boolean isExitMarkerModel(MarkerModel markerModel){
        boolean exist = false;
        for (MarkerModel newMM : newMarkerModelList) {
            // The loop stops at the first id match, so only that entry's count decides the result.
            // A matching id with a different count is treated as missing.
            if(markerModel.getId()==newMM.getId()){
                if(markerModel.getCount() == newMM.getCount()){
                    exist = true;
                }
                break;
            }
        }
        return exist;
    }

    private void clearMakerByKey(Integer key){
        Marker marker = markerMap.get(key);
        if(marker!=null){
            // The marker is taken off the map and its icon recycled before the entry is dropped,
            // so the cached Marker is not meant to be reused afterwards.
            marker.remove();
            marker.getIcon().recycle();
            markerMap.remove(key);
        }
    }

    /**
     * 清理缓存集合
     */
    public void clearAllMarker(){
        Iterator<Map.Entry<Integer, Marker>> iter = markerMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Marker> entry = iter.next();
            Integer key = entry.getKey();
            Marker marker = entry.getValue();
            marker.remove();
            marker.getIcon().recycle();
        }
        // Entries are cleared after the loop rather than through the iterator, so the map is not
        // modified while it is being iterated.
        markerMap.clear();
        oldMarkerModelList.clear();
        newMarkerModelList.clear();
    }
}
