/*
 * Builds the URLs that the request classes use, from three bases read from InstanceModel: the REST
 * API, the CRM service and the mobile-web site. Each builder method parses its base into a fresh
 * Uri.Builder and appends path segments, so BASE_URL/client/user/profile is reached by chaining
 * the root, client, user and profile builders. Subclasses add their own segments, query parameters
 * and JSON bodies, then hand the string to RequestFactory. The string helpers at the end rewrite
 * page URLs that callers pass in. The String constants are the JSON and query keys shared by those
 * subclasses.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.net.Uri;

import com.caltevan.akario.model.InstanceModel;

public class ServerRequest {
    /**
     * Subclasses use this tag when they log a JSONException raised while building a request body.
     */
    public static final String LOG_TAG = "Server_request";
    public static final String USER_ID = "user_id";
    public static final String PHONE_CODE = "phone_code";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String ID = "id";
    public static final String LAST_ID = "last_id";
    public static final String QUERY = "query";
    public static final String OFFSET = "offset";
    public static final String INVITER_PHONE = "inviter_phone";
    public static final String WECHAT = "wechat";
    public static final String PTYPE = "ptype";
    public static final String TOUCHID = "0";

    public static final String NAME = "name";
    public static final String SIZE = "size";
    public static final String CONTENT = "content";
    public static final String ATTACHMENT_TYPE = "attachment_type";
    public static final String PREVIEW = "preview";
    public static final String FILE_NAME = "file_name";
    public static final String PASSWORD = "password";

    public static final String MESSAGE = "message";
    public static final String CODE = "code";
    public static final String PARAM_USER_ID = "user_id";
    public static final String PARAM_ID_ARRAY = "id[]";

    /** Mobile-web pages: the news list, one news item (%d = id) and the about page (%s = version). */
    public static final String URL_NEWS = InstanceModel.getMobileWeb() + "/news";
    /**
     * This field and URL_ABOUT, like URL_NEWS above, are joined once, when the class is
     * initialized, so a later change of the mobile-web base does not reach them. The %d and %s
     * placeholders must be filled with String.format before use.
     */
    public static final String URL_NEWS_DETAIL = InstanceModel.getMobileWeb() + "/news?ptype=detail&id=%d";
    public static final String URL_ABOUT = InstanceModel.getMobileWeb() + "/about?version=%s";

    public static String getRootAPI() {
        return InstanceModel.getRESTApiUrl();
    }

    /**
     * root uri builder
     */
    public static Uri.Builder getRootAPIUriBuilder() {
        // Parses the current REST API base on every call, so each caller gets its own builder and
        // one caller's appendPath calls never leak into another caller's URL.
        return Uri.parse(getRootAPI()).buildUpon();
    }

    /**
     * root uri builder for parameter request
     * the uri would be like BASE_URL/parameter
     */
    public static Uri.Builder getParameterAPIUriBuilder() {
        Uri.Builder builder = getRootAPIUriBuilder();
        // appendPath percent-encodes the segment and adds the separating slash.
        builder.appendPath("parameter");
        return builder;
    }

    /**
     * root uri builder for client request
     * the uri would be like BASE_URL/client
     */
    public static Uri.Builder getClientAPIUriBuilder() {
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("client");
        return builder;
    }

    /**
     * root uri builder for client user request
     * the uri would be like BASE_URL/client/user
     */
    public static Uri.Builder getClientUserUriBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("user");
        return builder;
    }

    public static Uri.Builder getUserUriBuilder() {
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("user");
        return builder;
    }

    /**
     * root uri builder for user profile request
     * the uri would be like BASE_URL/client/user/profile
     */
    public static Uri.Builder getClientUserProfileUriBuilder() {
        Uri.Builder builder = getClientUserUriBuilder();
        builder.appendPath("profile");
        return builder;
    }

    /**
     * root uri builder for company request
     * the uri would be like BASE_URL/client/companies
     */
    public static Uri.Builder getClientCompaniesUriBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("companies");
        return builder;
    }

    /**
     * root uri builder for company request
     * the uri would be like BASE_URL/client/companies/company_id
     */
    public static Uri.Builder getClientCompanyUriBuilder(int company_id) {
        Uri.Builder builder = getClientCompaniesUriBuilder();
        // The id is added as its decimal text, e.g. 42 gives BASE_URL/client/companies/42.
        builder.appendPath(String.valueOf(company_id));
        return builder;
    }

    /**
     * root uri builder for order request
     * the uri would be like BASE_URL/client/orders
     */
    protected static Uri.Builder getClientOrdersUriBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("orders");
        return builder;
    }

    protected static Uri.Builder getClientPayCode() {
        Uri.Builder builder = getClientAPIUriBuilder();
        // Two segments give BASE_URL/client/payment/check_code.
        builder.appendPath("payment");
        builder.appendPath("check_code");
        return builder;
    }

    /**
     * root uri builder for order request
     * the uri would be like BASE_URL/client/orders/order_id
     */
    protected static Uri.Builder getClientOrderUriBuilder(int order_id) {
        Uri.Builder builder = getClientOrdersUriBuilder();
        builder.appendPath(String.valueOf(order_id));
        return builder;
    }


    public static Uri.Builder getRootCRMAPI() {
        // The CRM base is a separate base URL from the REST API. The chain below yields
        // CRM/client, CRM/client/user and CRM/client/user/invoice, each from a fresh builder.
        return Uri.parse(InstanceModel.getCrm()).buildUpon();
    }

    public static Uri.Builder getClientCRMUriBuilder() {
        return getRootCRMAPI().appendPath("client");
    }

    public static Uri.Builder getClientUserCRMUriBuilder() {
        return getClientCRMUriBuilder().appendPath("user");
    }

    public static Uri.Builder getClientUserInvoiceCRMUriBuilder() {
        return getClientUserCRMUriBuilder().appendPath("invoice");
    }


    public static Uri.Builder getMobileWebUriBuilder() {
        // Read again on every call, unlike URL_NEWS and the other fields built at class load.
        return Uri.parse(InstanceModel.getMobileWeb()).buildUpon();
    }

    public static String getNewsUrl() {
        return getMobileWebUriBuilder().appendPath("news").toString();
    }

    public static String getEventUrl() {
        return getMobileWebUriBuilder().appendPath("event").toString();
    }

    public static String getLicenseUrl() {
        return getMobileWebUriBuilder().appendPath("protocol").toString();
    }

    public static String getAboutUrl(String version) {
        // The version is percent-encoded as a query value, e.g. "2.1 beta" gives
        // MOBILE_WEB/about?version=2.1%20beta.
        return getMobileWebUriBuilder().appendPath("about").appendQueryParameter("version", version).toString();
    }

    public static String getFoodPaymentSuccessUrl(String url) {
        final Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendPath("index.php");
        // Uri.Builder encodes the slash inside the value, so the result reads
        // URL/index.php?route=checkout%2Fsuccess.
        builder.appendQueryParameter("route", "checkout/success");

        return builder.toString();
    }

    public static String getNewFoodPaymentSuccessUrl(String url, int order_id) {
        final Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendPath("order");
        builder.appendQueryParameter(PTYPE, "success");
        builder.appendQueryParameter("orderid", String.valueOf(order_id));
        // The order URL is built first and then passed through getStatusUrl. With order 7 and an
        // https base, the result is the https scheme, then the prefix placed before the host, then
        // /order?ptype=success&orderid=7.
        return getStatusUrl(builder.toString());
    }

    public static String getDetailPageUrl(String url, int id) {
        final Uri.Builder builder = Uri.parse(url).buildUpon();
        // No path is added, so these parameters go onto whatever path url already has, and any
        // query already on it is kept and extended.
        builder.appendQueryParameter(PTYPE, "detail");
        builder.appendQueryParameter(ID, String.valueOf(id));
        return builder.toString();
    }

    public static String getStatusUrl(final String url) {
        String result = url;
        if (url.startsWith("https://")) {
            result = url.replace("https://", InstanceModel.getPreName());
            result = "https://" + result;
        }
        return result;
    }
}
