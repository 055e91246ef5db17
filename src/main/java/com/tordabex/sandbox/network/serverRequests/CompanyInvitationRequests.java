/*
 * Lists company invitations and accepts one, using the client companies URI plus an "invitations"
 * segment. Acceptance is a one-entry modification array that sets "/status" to "accepted", sent
 * with method code 7 to that invitation's URI.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.caltevan.models.CompanyInvitationModel;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyInvitationRequests extends ServerRequest {


    public static final String TAG_GET_INVITATIONS = "TAG_GET_INVITATIONS";
    public static final String TAG_ACCEPT_INVITATION = "TAG_ACCEPT_INVITATION";

    private static final String STATUS = "/status";
    private static final String ACCEPTED = "accepted";

    public static Uri.Builder getCompanyInvitationsUriBuilder() {
        Uri.Builder builder = getClientCompaniesUriBuilder();
        builder.appendPath("invitations");
        return builder;
    }

    public static void getInvitations(final Context context, final NetworkResponseInterface responseInterface) {
        Uri.Builder builder = getCompanyInvitationsUriBuilder();
        // Code 0 with no body; the invitations come back through an array request tagged
        // TAG_GET_INVITATIONS.
        RequestFactory.makeArrayRequest(context, 0, builder.toString(), null, responseInterface, TAG_GET_INVITATIONS, null);
    }

    public static void acceptInvitation(final Context context, final NetworkResponseInterface responseInterface, CompanyInvitationModel invitationModel) {
        // A null invitation sends nothing and gives no callback from this method.
        if (invitationModel != null) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = UserProfileRequests.parseModificationObject(STATUS, ACCEPTED);
            jsonArray.put(jsonObject);

            Uri.Builder builder = getCompanyInvitationsUriBuilder();
            // The invitation id becomes a path segment, e.g. id 42 gives .../invitations/42.
            builder.appendPath(String.valueOf(invitationModel.getInvitation_id()));

            // The invitation model is passed through to RequestFactory along with the tag.
            RequestFactory.makeArrayRequest(context, 7, builder.toString(), jsonArray, responseInterface, TAG_ACCEPT_INVITATION, invitationModel, null);
        }
    }
}
