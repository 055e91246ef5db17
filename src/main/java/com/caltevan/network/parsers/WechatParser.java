/*
 * Copies eight string fields from a WeChat user-info JSON object into a WechatUserModel, using the
 * key constants declared below. A null object returns null rather than an empty model.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.WechatUserModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

/**
 * Purpose: 解析用户信息
 */
public class WechatParser extends BaseParser {

    private final static String OPENID="openid";
    private final static String NICKENAME="nickname";
    private final static String SEX="sex";
    private final static String PROVINCE="province";
    private final static String CITY="city";
    private final static String COUNTRY="country";
    private final static String HEADIMGURL="headimgurl";
    private final static String UNIONID="unionid";

    public static WechatUserModel parseProfile(JSONObject jsonProfile) {

        if (jsonProfile == null) {
            return null;
        }

        WechatUserModel wechatUserModel = new WechatUserModel();
        // Every field, including sex, is read with JsonUtils.getString, so each value reaches its
        // setter as a string.
        wechatUserModel.setOpen_id(JsonUtils.getString(jsonProfile,OPENID));
        wechatUserModel.setNicknae(JsonUtils.getString(jsonProfile,NICKENAME));
        wechatUserModel.setSex(JsonUtils.getString(jsonProfile,SEX));
        wechatUserModel.setProvince(JsonUtils.getString(jsonProfile,PROVINCE));
        wechatUserModel.setCity(JsonUtils.getString(jsonProfile,CITY));
        wechatUserModel.setCountry(JsonUtils.getString(jsonProfile,COUNTRY));
        // The headimgurl key feeds the avatar URL and unionid feeds the union id. The remaining
        // keys feed setters of the same meaning.
        wechatUserModel.setAvatarUrl(JsonUtils.getString(jsonProfile,HEADIMGURL));
        wechatUserModel.setUnionId(JsonUtils.getString(jsonProfile,UNIONID));

        return wechatUserModel;
    }
}
