/*
 * Builds a MemberCardModel from JSON with a card number and a status, returning null for null
 * input.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.MemberCardModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

public class MemberCardParser extends BaseParser
{
  protected final static String CARD_NO = "card_no";

  public static MemberCardModel parseMemberCard(JSONObject jsonObject)
  {
    MemberCardModel result = null;
    if (jsonObject == null)
    {
      return null;
    }

    result = new MemberCardModel();
    result.setCard_no(JsonUtils.getString(jsonObject, CARD_NO));
    // The status goes through the String setter, so any value that is not an enum constant name
    // becomes unauthed.
    result.setStatus(JsonUtils.getString(jsonObject, "status"));

    return result;
  }
}
