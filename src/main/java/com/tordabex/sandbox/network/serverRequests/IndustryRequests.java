/*
 * Sends company industry requests in the same shape as the hobby requests, but scoped to a company
 * id. The full industry catalogue comes from company/industries under the root API, while a
 * company's own industries are read, added and removed under the client company path plus
 * industries. Industries travel as ids only, as {"id": n} objects in the POST body or as repeated
 * id[] query parameters on DELETE.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request.Method;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.utils.MLog;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndustryRequests extends ServerRequest {

    public static final String TAG_GET_INDUSTRY = "get_industry";
    public static final String TAG_ADD_INDUSTRY = "add_industry";
    public static final String TAG_REMOVE_INDUSTRY = "remove_industry";

    protected static Uri.Builder getClientCompanyIndustriesUriBuilder(int company_id) {
        Uri.Builder builder = getClientCompanyUriBuilder(company_id);
        builder.appendPath("industries");
        return builder;
    }

    /**
     * Builds the catalogue path from the root API rather than the client company path, so it takes
     * no company id.
     */
    protected static Uri.Builder getCompanyIndustriesUriBuilder() {
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("company");
        builder.appendPath("industries");
        return builder;
    }

    public static void getCompanyIndustires(Context context, NetworkResponseInterface networkResponse, int company_id) {
        RequestFactory.makeArrayRequest(context, Method.GET, getClientCompanyIndustriesUriBuilder(company_id).toString(), null, networkResponse,
                TAG_GET_INDUSTRY, null);
    }

    /**
     * Caller-supplied tag, unlike the company-scoped calls, which use TAG_ constants.
     */
    public static void getIndustries(Context context, NetworkResponseInterface networkResponse, String tag) {
        RequestFactory.makeArrayRequest(context, Method.GET, getCompanyIndustriesUriBuilder().toString(), null, networkResponse, tag, null);
    }

    public static void addIndustriesToCompany(Context context, NetworkResponseInterface networkResponse, int company_id,
            List<BasicInfoModel> industries) {
        RequestFactory.makeArrayRequest(context, Method.POST, getClientCompanyIndustriesUriBuilder(company_id).toString(),
                parseIndustriesToJson(industries), networkResponse, TAG_ADD_INDUSTRY, null);
    }

    /**
     * Turns each industry into {"id": <id>}. A null list gives an empty array, and a JSONException
     * ends the loop with only the items added so far. Entries must be non-null.
     */
    public static JSONArray parseIndustriesToJson(List<BasicInfoModel> hobbyList) {
        JSONArray resultArray = new JSONArray();
        if(hobbyList != null) {
            try {
                for(BasicInfoModel hobbyItem : hobbyList){
                    JSONObject obj = new JSONObject();
                    obj.put("id", hobbyItem.getId());
                    resultArray.put(obj);
                }
            } catch (JSONException e) {
                MLog.e("Server_request", e);
            }
        }
        return resultArray;
    }

    /**
     * Single-item removal: a null industry sends no request; otherwise it is wrapped in a list and
     * handed to the list overload.
     */
    public static void removeIndustries(Context context, NetworkResponseInterface networkResponse, int company_id, BasicInfoModel industry) {
        if(industry != null) {
            List<BasicInfoModel> collection = new ArrayList<BasicInfoModel>();
            collection.add(industry);
            removeIndustries(context, networkResponse, company_id, collection);
        }
    }

    /**
     * Adds an encoded id[] query parameter per non-null industry and sends one DELETE, so ids 2
     * and 9 on company 5 give the company 5 industries path with id[]=2&id[]=9. A null list sends
     * nothing; an empty list still sends a DELETE without ids.
     */
    public static void removeIndustries(Context context, NetworkResponseInterface networkResponse, int company_id, List<BasicInfoModel> industries) {
        if(industries!= null) {
            Uri.Builder builder = getClientCompanyIndustriesUriBuilder(company_id);
            for(BasicInfoModel industry : industries) {
                if(industry != null)
                    builder.appendQueryParameter("id[]", String.valueOf(industry.getId()));
            }
            RequestFactory.makeArrayRequest(context, Method.DELETE, builder.toString(), null, networkResponse, TAG_REMOVE_INDUSTRY, industries, null);
        }
    }

}
