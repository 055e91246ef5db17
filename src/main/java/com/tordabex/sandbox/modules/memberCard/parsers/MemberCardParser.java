/*
 * Builds a MemberCardModel from a single card JSON object, such as the response cached in
 * MemberCardPreferences, that the fragment turns into its default entry.
 */
package com.tordabex.sandbox.modules.memberCard.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.memberCard.models.MemberCardModel;

import org.json.JSONObject;

/**
 * Membership Parser
 */

public class MemberCardParser extends BaseParser {

    /**
     * Returns null for null input. Otherwise each field is read by key, and the two status strings
     * go through the model's String setters, so missing or unknown values become unauthed. The
     * "authorized_status" key fills the account authentication status.
     */
    public static MemberCardModel parseMemberCard(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        MemberCardModel memberCardModel = new MemberCardModel();
        memberCardModel.setStatus(JsonUtils.getString(jsonObject, "status"));
        memberCardModel.setCard_no(JsonUtils.getString(jsonObject, "card_no"));
        memberCardModel.setCard_url(JsonUtils.getString(jsonObject, "card_url"));
        memberCardModel.setCard_background_url(JsonUtils.getString(jsonObject, "card_background_url"));
        memberCardModel.setCard_number_color(JsonUtils.getString(jsonObject, "card_number_color"));
        memberCardModel.setAccountAuthenticationStatus(JsonUtils.getString(jsonObject, "authorized_status"));
        return memberCardModel;
    }

}
