/*
 * Turns the bean records JSON array into a list of BeansRecordModel. parseBeansRecordArray walks
 * the array, hands each object to parseBeansRecord, and keeps only the non-null models it gets
 * back.
 */
package com.tordabex.sandbox.modules.redBeans.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.redBeans.model.BeansRecordModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeansRecordParser extends BaseParser{

    /**
     * 解析积分记录列表
     * */
    public static List<BeansRecordModel> parseBeansRecordArray(JSONArray array){
        // A null array gives an empty list, never null, so callers can iterate the result
        // directly.
        List<BeansRecordModel> beansRecordList = new ArrayList<>();
        if(array != null){
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = JsonUtils.getJSONObjectFromArray(i,array);
                BeansRecordModel beansRecordModel = parseBeansRecord(object);
                // A null object yields a null model that is skipped, so the list can be shorter
                // than the array.
                if(beansRecordModel != null){
                    beansRecordList.add(beansRecordModel);
                }
            }
        }
        return beansRecordList;
    }

    public static BeansRecordModel parseBeansRecord(JSONObject obj){
        if(obj == null){
            return null;
        }

        BeansRecordModel beansRecordModel = new BeansRecordModel();
        // Ids are read as ints, while amounts, balance and date stay strings.
        beansRecordModel.setId(JsonUtils.getInt(obj,"id"));
        beansRecordModel.setUserId(JsonUtils.getInt(obj,"user_id"));
        // The raw "type" string is handed to the model, and the list fragment switches on the
        // resulting record type to pick a view model.
        beansRecordModel.setBeansRecordType(JsonUtils.getString(obj,"type"));
        beansRecordModel.setChangeAmount(JsonUtils.getString(obj,"change_amount"));
        beansRecordModel.setBalance(JsonUtils.getString(obj,"balance"));
        beansRecordModel.setSource(JsonUtils.getString(obj,"source"));
        beansRecordModel.setTradeId(JsonUtils.getString(obj,"trade_id"));
        beansRecordModel.setCreationDate(JsonUtils.getString(obj,"creation_date"));

        return beansRecordModel;
    }

}
