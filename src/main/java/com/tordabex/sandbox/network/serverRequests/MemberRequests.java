/*
 * Wraps the member and buddy endpoints of the client API: listing, searching, requesting,
 * accepting and removing buddies, managing company members, and paging through recommended,
 * visitor, nearby and searched members. Small protected builders chain path segments onto the
 * parent class's client and company URI builders. Each public method adds ids or query parameters,
 * then passes the URL to RequestFactory with a tag and sometimes a model or offset as the request
 * object. Paged lists send offset only when it is above zero, so the first page is requested
 * without it.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.utils.MLog;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberRequests extends ServerRequest{
    /**
     * Tags are passed to RequestFactory per call; TAG_GET_MEMBERS is shared by the recommended,
     * visitor, nearby and search lists, so the tag alone does not tell those responses apart.
     */
    public static final String TAG_GET_BUDDIES = "get_buddies";
    public static final String TAG_SEARCH_BUDDIES = "search_buddies";
    public static final String TAG_ADD_BUDDY = "add_buddy";
    public static final String TAG_REMOVE_BUDDY = "remove_buddy";
    public static final String TAG_QUIT_COMPANY = "TAG_QUIT_COMPANY";
    public static final String TAG_ACCEPT_BUDDY = "accept_buddy";
    public static final String TAG_ADD_MEMBER = "add_member";
    public static final String TAG_DELETE_MEMBER = "delete_member";
    public static final String TAG_GET_COMPANY_MEMBERS = "get_company_members";
    public static final String TAG_GET_BUDDY_REQUESTS = "get_buddy_requests";
    public static final String TAG_GET_MEMBERS = "get_members";
    public static final String TAG_SEARCH_MEMBERS = "search_members";

    /**
     * Path helpers for buddies, buddies/requests, members, and the company path for an id followed
     * by members; each returns a builder that the caller extends further.
     */
    protected static Uri.Builder getClientBuddiesUriBuilder(){
        Uri.Builder uriBuilder = getClientAPIUriBuilder();
        uriBuilder.appendPath("buddies");
        return uriBuilder;
    }

    protected static Uri.Builder getClientBuddyRequestsUriBuilder(){
        Uri.Builder uriBuilder = getClientBuddiesUriBuilder();
        uriBuilder.appendPath("requests");
        return uriBuilder;
    }

    protected static Uri.Builder getClientCompanyMembersUriBuilder(int id){
        Uri.Builder uriBuilder = getClientCompanyUriBuilder(id);
        uriBuilder.appendPath("members");
        return uriBuilder;
    }

    protected static Uri.Builder getClientMembersUriBuilder(){
        Uri.Builder uriBuilder = getClientAPIUriBuilder();
        uriBuilder.appendPath("members");
        return uriBuilder;
    }

    public static void getBuddies(Context context, NetworkResponseInterface networkResponseInterface){
        Uri.Builder uriBuilder = getClientBuddiesUriBuilder();

        RequestFactory.makeArrayRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, TAG_GET_BUDDIES, null);
    }

    /**
     * An empty or null query leaves out the parameter, so the request goes to buddies/search with
     * no query.
     */
    public static void searchBuddies(Context context, NetworkResponseInterface networkResponseInterface, String query){
        Uri.Builder uriBuilder = getClientBuddiesUriBuilder();
        uriBuilder.appendPath("search");

        if(!TextUtils.isEmpty(query)){
            uriBuilder.appendQueryParameter("query", query);
        }

        RequestFactory.makeArrayRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, TAG_SEARCH_BUDDIES, null);
    }

    /**
     * Sends {"user_id": id} to buddies/requests, adding "message" only when it is non-empty; the
     * model goes along as the request object. A JSON error is logged and the request is still
     * sent.
     */
    public static void addBuddy(Context context, NetworkResponseInterface networkResponseInterface, int user_id, String message, MemberRequestModel buddyRequestModel){
        JSONObject post = new JSONObject();
        try {
            post.put("user_id", user_id);
            if(!TextUtils.isEmpty(message)) {
                post.put("message", message);
            }
        }catch (Exception e){
            MLog.e("Buddy Request", e);
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST, getClientBuddyRequestsUriBuilder().toString(), post, networkResponseInterface, TAG_ADD_BUDDY, buddyRequestModel, null);
    }

    public static void removeBuddy(Context context, NetworkResponseInterface networkResponseInterface, Integer buddy_id, MemberModel buddyModel){
        Uri.Builder uriBuilder = getClientBuddiesUriBuilder();
        // buddy_id must be non-null, because toString is called on it directly.
        uriBuilder.appendPath(buddy_id.toString());

        RequestFactory.makeStringRequest(context, Request.Method.DELETE, uriBuilder.toString(), networkResponseInterface, TAG_REMOVE_BUDDY, buddyModel, null, null);
    }

    public static void acceptBuddy(Context context, NetworkResponseInterface networkResponseInterface, int id, MemberRequestModel buddyRequestModel){
        // The body is a one-element array in JSON Patch form,
        // [{"op":"add","path":"/status","value":"accepted"}], sent with PATCH to
        // buddies/requests/{id}.
        JSONArray post = new JSONArray();
        JSONObject payload = new JSONObject();
        try{
            payload.put("op", "add");
            payload.put("path", "/status");
            payload.put("value", "accepted");
        }catch (Exception e){
            MLog.e("Buddy Request", e);
        }
        // Added outside the try, so the array always holds the payload even if setting one of its
        // fields failed.
        post.put(payload);

        Uri.Builder uriBuilder = getClientBuddyRequestsUriBuilder();
        uriBuilder.appendPath(String.valueOf(id));

        RequestFactory.makeArrayRequest(context, Request.Method.PATCH, uriBuilder.toString(), post, networkResponseInterface, TAG_ACCEPT_BUDDY, buddyRequestModel, null);
    }

    public static void getBuddyRequests(Context context, NetworkResponseInterface networkResponseInterface){
        Uri.Builder uriBuilder = getClientBuddyRequestsUriBuilder();

        RequestFactory.makeArrayRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, TAG_GET_BUDDY_REQUESTS, null);
    }

    public static void getCompanyMembers(Context context, NetworkResponseInterface networkResponseInterface, int companyId){
        Uri.Builder uriBuilder = getClientCompanyMembersUriBuilder(companyId);
        RequestFactory.makeArrayRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, TAG_GET_COMPANY_MEMBERS, null);
    }

    /**
     * Delegates unchanged to addMemberToCompany.
     */
    public static void addMemeberToCompany(Context context, NetworkResponseInterface networkResponseInterface, int companyId, List<MemberModel> members){ addMemberToCompany(context, networkResponseInterface, companyId, members); }

    public static void addMemberToCompany(Context context, NetworkResponseInterface networkResponseInterface, int companyId, List<MemberModel> members){
        // A null list sends nothing and calls no callback; an empty list still POSTs an empty
        // array.
        if(members != null) {
            Uri.Builder uriBuilder = getClientCompanyMembersUriBuilder(companyId);
            RequestFactory.makeArrayRequest(context, Request.Method.POST, uriBuilder.toString(), parseMemebersToJsonArray(members), networkResponseInterface, TAG_ADD_MEMBER, null, null);
        }
    }

    public static void deleteMemeber(Context context, NetworkResponseInterface networkResponseInterface, int companyId, MemberModel memberModel) {
        Uri.Builder uriBuilder = getClientCompanyMembersUriBuilder(companyId);
        // Uri.Builder encodes the key, so member id 12 yields id%5B%5D=12 on the company members
        // path; memberModel must be non-null.
        uriBuilder.appendQueryParameter("id[]", String.valueOf(memberModel.getId()));

        RequestFactory.makeObjectRequest(context, Request.Method.DELETE, uriBuilder.toString(), null, networkResponseInterface, TAG_DELETE_MEMBER, memberModel, null);
    }

    public static void quitCompany(Context context, NetworkResponseInterface networkResponseInterface, CompaniesModel companiesModel) {
        // A null company sends nothing. Otherwise a DELETE goes to the same company members path
        // as deleteMemeber, but with no id[] parameter.
        if(companiesModel != null) {
            Uri.Builder uriBuilder = getClientCompanyMembersUriBuilder(companiesModel.getId());
            RequestFactory.makeObjectRequest(context, Request.Method.DELETE, uriBuilder.toString(), null, networkResponseInterface, TAG_QUIT_COMPANY, companiesModel, null);
        }
    }

    public static void getRecommendedMembers(Context context, NetworkResponseInterface networkResponseInterface, Integer offset){
        Uri.Builder uriBuilder = getClientMembersUriBuilder();
        uriBuilder.appendPath("recommend");
        // offset must be non-null because it is unboxed here; 0 or a negative value omits the
        // parameter. The same rule holds in the three list methods below.
        if(offset > 0){
            uriBuilder.appendQueryParameter("offset", offset.toString());
        }

        RequestFactory.makeArrayRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, TAG_GET_MEMBERS, offset, null);
    }

    public static void getVisitorMembers(Context context, NetworkResponseInterface networkResponseInterface, Integer offset){
        Uri.Builder uriBuilder = getClientMembersUriBuilder();
        uriBuilder.appendPath("visitor");
        if(offset > 0){
            uriBuilder.appendQueryParameter("offset", offset.toString());
        }

        RequestFactory.makeArrayRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, TAG_GET_MEMBERS, offset, null);
    }

    public static void getNearbyMembers(Context context, NetworkResponseInterface networkResponseInterface, Integer offset){
        Uri.Builder uriBuilder = getClientMembersUriBuilder();
        uriBuilder.appendPath("nearby");
        if(offset > 0){
            uriBuilder.appendQueryParameter("offset", offset.toString());
        }
        RequestFactory.makeArrayRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, TAG_GET_MEMBERS, offset, null);
    }

    public static void searchMembers(Context context, NetworkResponseInterface networkResponseInterface, Integer offset, String query){
        Uri.Builder uriBuilder = getClientMembersUriBuilder();
        uriBuilder.appendPath("search");
        // Parameters are appended in this order; for example, offset 20 and query "ann" give
        // members/search?offset=20&query=ann. Each one is left out on its own when absent.
        if(offset > 0){
            uriBuilder.appendQueryParameter("offset", offset.toString());
        }
        if(!TextUtils.isEmpty(query)){
            uriBuilder.appendQueryParameter("query", query);
        }
        RequestFactory.makeArrayRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, TAG_GET_MEMBERS, offset, null);
    }

    /**
     * Turns members into [{"id": user_id}, ...] using each profile's user id rather than the
     * model's own id; for example, user ids 5 and 9 give [{"id":5},{"id":9}]. A null list yields
     * [].
     */
    public static JSONArray parseMemebersToJsonArray(List<MemberModel> members){
        JSONArray jsonArray = new JSONArray();
        if(members != null){
            try{
                for(MemberModel model : members){
                    JSONObject obj = new JSONObject();
                    obj.put("id", model.getProfile().getUser_id());
                    jsonArray.put(obj);
                }
            } catch (JSONException e){
                // A JSON error ends the loop, so the array keeps only the members added before it.
                MLog.e("Server_request", e);
            }
        }
        return jsonArray;
    }
}
