/*
 * Turns one element of the "my cards" JSON array into a MemberCardInfoModel. The end date comes
 * from the nested "order" object, and every other field, including the building list, comes from
 * the nested "card" object.
 */
package com.tordabex.sandbox.modules.memberCard.parsers;

import android.support.annotation.Nullable;

import com.caltevan.network.parsers.BaseAbstractParser;
import com.caltevan.network.parsers.LocationsParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.memberCard.models.MemberCardInfoModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member card info parser
 */

public class MemberCardInfoParser extends BaseAbstractParser<MemberCardInfoModel> {

    @Override
    public MemberCardInfoModel parseObject(JSONObject jsonObject, @Nullable MemberCardInfoModel baseModel) {
        // A null element yields null instead of a model.
        if (jsonObject == null) {
            return null;
        }
        // Fills the caller's model when one is given, otherwise a new one.
        if (baseModel == null) {
            baseModel = new MemberCardInfoModel();
        }
        // Fields are set in this order, so a missing key or a wrong type throws JSONException and
        // skips every setter after it. The partly filled model is still returned. For example, a
        // missing "phone" leaves the order URL unset.
        try {
            baseModel.setId(JsonUtils.getJsonObject(jsonObject, "card").getInt("id"));
            baseModel.setCardName(JsonUtils.getJsonObject(jsonObject, "card").getString("card_name"));//card name
            baseModel.setCardImage(JsonUtils.getJsonObject(jsonObject, "card").getString("card_image")); // card image
            baseModel.setEndDate(JsonUtils.getJsonObject(jsonObject, "order").getString("end_date")); // service end date
            // The building list can contain repeated buildings, which the fragment removes by id
            // after parsing.
            baseModel.setBuildingModelList(LocationsParser.parseBuilding(JsonUtils.getJsonObject(jsonObject, "card").getJSONArray("building")));
            baseModel.setDescription(JsonUtils.getJsonObject(jsonObject, "card").getString("description")); // service description
            baseModel.setInstructions(JsonUtils.getJsonObject(jsonObject, "card").getString("instructions")); // service instructions
            baseModel.setPhone(JsonUtils.getJsonObject(jsonObject, "card").getString("phone")); // service phone number
            baseModel.setOrderUrl(JsonUtils.getJsonObject(jsonObject, "card").getString("order_url")); // service order url
        }catch (JSONException ex){
            ex.printStackTrace();
        }
        return baseModel;
    }
}
