/*
 * Maps one evaluation JSON object onto an Evaluation, copying twenty-one values key by key through
 * JsonUtils and delegating the nested user, building and attachment array to their own parsers. It
 * can fill an instance the caller passes or a new one, so the same method serves both fresh
 * parsing and refreshing an existing object.
 */
package com.tordabex.sandbox.modules.evaluations.parsers;

import com.caltevan.network.parsers.AttachmentParser;
import com.caltevan.network.parsers.BaseAbstractParser;
import com.caltevan.network.parsers.LocationsParser;
import com.caltevan.network.parsers.UserAccountParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.evaluations.models.Evaluation;

import org.json.JSONObject;

public class EvaluationParser extends BaseAbstractParser<Evaluation> {

    @Override
    public Evaluation parseObject(JSONObject json, Evaluation in) {
        // A null object yields null rather than an empty Evaluation, so callers must check the
        // result.
        if (json == null) {
            return null;
        }

        // Writing into a passed-in instance overwrites every field listed below, so a key absent
        // from this JSON replaces the old value with whatever JsonUtils returns for a missing key.
        Evaluation result = in != null ? in : new Evaluation();

        result.setId(JsonUtils.getInt(json, "id"));
        result.setType(JsonUtils.getString(json, "type"));
        result.setTotalStar(JsonUtils.getDouble(json, "total_star"));
        result.setServiceStar(JsonUtils.getDouble(json, "service_star"));
        result.setEnvironmentStar(JsonUtils.getDouble(json, "environment_star"));
        result.setComment(JsonUtils.getString(json, "comment"));
        result.setUserId(JsonUtils.getInt(json, "user_id"));
        // The nested objects are parsed separately from the plain ids read beside them; nothing
        // here checks that the nested user's id matches user_id.
        result.setUser(UserAccountParser.parseUserBasicAccount(JsonUtils.getJsonObject(json, "user")));
        result.setBuildingId(JsonUtils.getInt(json, "building_id"));
        result.setBuilding(LocationsParser.parseBuilding(JsonUtils.getJsonObject(json, "building")));
        result.setProductOrderId(JsonUtils.getInt(json, "product_order_id"));
        // evaluation_attachments is read as an array and turned into the ArrayList the setter
        // requires.
        result.setEvaluationAttachments(AttachmentParser.parseAttachmentList(JsonUtils.getJsonArray(json, "evaluation_attachments")));
        result.setCreationDate(JsonUtils.getString(json, "creation_date"));
        result.setVisible(JsonUtils.getBoolean(json, "visible"));
        result.setRoomName(JsonUtils.getString(json, "room_name"));
        result.setBuildingName(JsonUtils.getString(json, "building_name"));
        result.setBuildingCity(JsonUtils.getString(json, "building_city"));
        result.setBuildingAttachment(JsonUtils.getString(json, "building_attachment"));
        result.setOrderDetailUrl(JsonUtils.getString(json, "order_detail_url"));
        result.setRoomType(JsonUtils.getString(json, "room_type"));
        result.setRoomAttachment(JsonUtils.getString(json, "room_attachment"));
        return result;
    }
}
