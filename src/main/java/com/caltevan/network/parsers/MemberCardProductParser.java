/*
 * Parses member-card product JSON into a MemberCardProductModel, either filling a model the caller
 * passes in or creating a new one. The static parseMemberCardProduct passes null as the model, so
 * it always gets a newly created one.
 */
package com.caltevan.network.parsers;

import android.support.annotation.Nullable;

import com.caltevan.models.MemberCardProductModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

public class MemberCardProductParser extends BaseAbstractParser<MemberCardProductModel> {


    public static MemberCardProductModel parseMemberCardProduct(JSONObject jsonObject) {
        return new MemberCardProductParser().parseObject(jsonObject, null);
    }


    /**
     * Null JSON returns null and leaves any given item untouched. Otherwise the item is filled in
     * place and returned, and a new one is created when item is null. Prices and the valid period
     * are stored as the strings read, with no numeric conversion.
     */
    @Override
    public MemberCardProductModel  parseObject(JSONObject jsonObject, @Nullable MemberCardProductModel item) {
        if (jsonObject == null) {
            return null;
        }

        if (item == null) {
            item = new MemberCardProductModel();
        }
        item.setId(JsonUtils.getInt(jsonObject, "id"));
        item.setCardName(JsonUtils.getString(jsonObject, "card_name"));
        item.setCardImage(JsonUtils.getString(jsonObject, "card_image"));
        item.setMinPrice(JsonUtils.getString(jsonObject, "min_price"));
        item.setMinValidPeriod(JsonUtils.getString(jsonObject, "min_valid_period"));
        item.setMinUnitPrice(JsonUtils.getString(jsonObject, "min_unit_price"));
        item.setOrder_url(JsonUtils.getString(jsonObject, "order_url"));
        return item;
    }
}
