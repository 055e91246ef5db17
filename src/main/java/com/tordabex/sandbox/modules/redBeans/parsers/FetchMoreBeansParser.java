/*
 * Turns the bean task JSON array into a list of FetchMoreBeansModel. parseFetchMoreBeansArray
 * walks the array, hands each object to parseFetchMoreBeans, and keeps only the non-null models it
 * gets back.
 */
package com.tordabex.sandbox.modules.redBeans.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.redBeans.model.FetchMoreBeansModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchMoreBeansParser extends BaseParser {

    /**
     * 解析赚囧任务列表
     * */
    public static List<FetchMoreBeansModel> parseFetchMoreBeansArray(JSONArray array){
        // A null array gives an empty list, never null.
        List<FetchMoreBeansModel> beansTaskList = new ArrayList<>();
        if(array != null){
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = JsonUtils.getJSONObjectFromArray(i,array);
                FetchMoreBeansModel fetchMoreBeansModel = parseFetchMoreBeans(object);
                // A null object yields a null model that is skipped, so the list can be shorter
                // than the array.
                if(fetchMoreBeansModel != null){
                    beansTaskList.add(fetchMoreBeansModel);
                }
            }
        }
        return beansTaskList;
    }

    public static FetchMoreBeansModel parseFetchMoreBeans(JSONObject obj){
        if(obj == null){
            return null;
        }
        FetchMoreBeansModel fetchMoreBeansModel = new FetchMoreBeansModel();
        fetchMoreBeansModel.setTitle(JsonUtils.getString(obj,"title"));
        fetchMoreBeansModel.setDescription(JsonUtils.getString(obj,"description"));
        fetchMoreBeansModel.setUrl(JsonUtils.getString(obj,"url"));
        // The status is the only field read as a boolean; the others are strings.
        fetchMoreBeansModel.setStatus(JsonUtils.getBoolean(obj,"status"));
        // The JSON "type" feeds the open key and "key" feeds the menu key, each passed in as its
        // raw string.
        fetchMoreBeansModel.setBeansOpenKey(JsonUtils.getString(obj,"type"));
        fetchMoreBeansModel.setBeansMenuKey(JsonUtils.getString(obj,"key"));
        return fetchMoreBeansModel;
    }

}
