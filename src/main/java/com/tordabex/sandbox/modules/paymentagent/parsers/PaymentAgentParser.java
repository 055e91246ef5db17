/*
 * Maps a payment-agent notification JSON object onto a PaymentAgentTargetUserNotificationModel and
 * returns null when the input is null.
 */
package com.tordabex.sandbox.modules.paymentagent.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.paymentagent.model.PaymentAgentTargetUserNotificationModel;

import org.json.JSONObject;

public class PaymentAgentParser extends BaseParser {
  public static final String XMPP_USERNAME = "xmpp_username";
  public static final String ACTION = "action";

  public static PaymentAgentTargetUserNotificationModel parsePaymentAgent(JSONObject object) {
    if (object == null) {
      return null;
    }
    PaymentAgentTargetUserNotificationModel
        paymentAgentTargetUserNotificationModel = new PaymentAgentTargetUserNotificationModel();
    // The sender's id, name and XMPP username are read from the nested "from" object, while action
    // and type below are read from the outer object.
    JSONObject jsonObjectFrom = JsonUtils.getJsonObject(object, "from");
    paymentAgentTargetUserNotificationModel.setId(JsonUtils.getInt(jsonObjectFrom, "id"));
    paymentAgentTargetUserNotificationModel.setName(JsonUtils.getString(jsonObjectFrom, "name"));
    paymentAgentTargetUserNotificationModel.setXmppUsername(JsonUtils.getString(jsonObjectFrom, XMPP_USERNAME));
    paymentAgentTargetUserNotificationModel.setAction(JsonUtils.getString(object, ACTION));
    paymentAgentTargetUserNotificationModel.setType(JsonUtils.getString(object, "type"));
    return paymentAgentTargetUserNotificationModel;
  }
}
