/*
 * Adds, lists and deletes portfolio entries at a portfolios path appended to the user-profile URI
 * builder, all through RequestFactory.makeArrayRequest with one tag per operation. removePortfolio
 * wraps a single model in a list and delegates to removePortfolios, so both deletion paths build
 * the same DELETE request. The add and remove calls also hand their model list to RequestFactory
 * alongside the tag.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.caltevan.models.PortfolioModel;
import com.caltevan.utils.MLog;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortfolioRequests extends ServerRequest{

    public static final String TAG_RETRIEVE = "verify_portfolio";
    public static final String TAG_ADD = "submit_portfolio";
    public static final String TAG_REMOVE = "remove_portfolio";

    /**
     * Extends the user-profile builder with a portfolios segment; retrieve, add and remove all
     * target this path.
     */
    protected static Uri.Builder getClientUserProfilePortfolios() {
        Uri.Builder builder = getClientUserProfileUriBuilder();
        builder.appendPath("portfolios");
        return builder;
    }

    /**
     * Sends one JSON object per model. A null list sends nothing, while an empty list still posts
     * an empty array.
     */
    public static void addPortfolios(Context context,
                                     NetworkResponseInterface networkResponse,
                                     List<PortfolioModel> portfolio)    {

        if(portfolio != null) {

            JSONArray data = new JSONArray();
            try {

                for(PortfolioModel model: portfolio) {
                    JSONObject o = new JSONObject();
                    // content is converted with toString, and size is sent as a string, so a size
                    // of 2048 becomes "2048".
                    o.put("content", model.getContent().toString());
                    o.put("attachment_type", model.getAttachment_type());
                    o.put("file_name", model.getFile_name());
                    o.put("preview", model.getPreview());
                    o.put("size", String.valueOf(model.getSize()));
                    data.put(o);
                }

            }catch (JSONException e) {
                MLog.e("Server_request", e);
            }

            RequestFactory.makeArrayRequest(context, Request.Method.POST,
                    getClientUserProfilePortfolios().toString(), data, networkResponse,
                    TAG_ADD, portfolio, null  );
        }
    }

    /**
     * This is a GET with no body, and user_id goes in the query string; for example, 15 gives
     * .../portfolios?user_id=15.
     */
    public static void retrievePortfolio(Context context,
                                         NetworkResponseInterface networkResponse,
                                         int user_id)   {

        Uri.Builder builder = getClientUserProfilePortfolios();
        builder.appendQueryParameter("user_id", String.valueOf(user_id));
        RequestFactory.makeArrayRequest(context, Request.Method.GET,
                builder.toString(), null, networkResponse,
                TAG_RETRIEVE, null);
    }

    /**
     * Deletes a single entry. The one-element list built here is also what RequestFactory receives
     * as the extra argument.
     */
    public static void removePortfolio(final Context context,
                                       final NetworkResponseInterface networkResponse,
                                       final PortfolioModel portfolioModel) {

        List<PortfolioModel> portfolioList = new ArrayList<>();
        portfolioList.add(portfolioModel);

        removePortfolios(context, networkResponse, portfolioList);


    }

    public static void removePortfolios(final Context context,
                                        final NetworkResponseInterface networkResponse,
                                        final List<PortfolioModel> portfolioList) {

        if (portfolioList != null) {

            Uri.Builder builder = getClientUserProfilePortfolios();
            for (PortfolioModel item : portfolioList
                    ) {
                if (item != null) {

                    // Appends one id[] parameter per non-null item, so items with ids 3 and 7 put
                    // two repeated id[] parameters on the DELETE URL.
                    builder.appendQueryParameter("id[]", String.valueOf(item.getId()));
                }

            }

            RequestFactory.makeArrayRequest(context, Request.Method.DELETE,
                    builder.toString(), null, networkResponse,
                    TAG_REMOVE, portfolioList, null);

        }
    }

}
