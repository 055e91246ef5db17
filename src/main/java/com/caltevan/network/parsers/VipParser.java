/*
 * Reads the "is_vip" flag and the "expiration_time" string from JSON into a VipModel, returning
 * null when the input is null.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.VipModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

public class VipParser extends BaseParser
{
    protected final static String PARAM_IS_VIP = "is_vip";
    protected final static String PARAM_EXPIRATION_TIME = "expiration_time";

    public static VipModel parseVip(JSONObject jsonObject)
    {
        VipModel result = null;
        if (jsonObject == null)
        {
            return null;
        }

        result = new VipModel();
        result.setIs_vip(JsonUtils.getBoolean(jsonObject, PARAM_IS_VIP));
        // The expiration time is kept as the raw string, with no date parsing at this step.
        result.setExpiration_time(JsonUtils.getString(jsonObject, PARAM_EXPIRATION_TIME));

        return result;
    }
}
