/*
 * Turns company and company-invitation JSON into CompaniesModel and CompanyInvitationModel
 * objects. getParsedCompany is the full mapper and hands portfolios, industries, building and
 * members to their own parsers; getMyCompany, getParsedCompanies and parseCompanyInvitation all go
 * through it. The invitation helpers build on parseCompaniesInvitations and filter on the status
 * "pending". A Context is passed on to MemberParser, and the invitation methods return empty
 * results when it is null.
 */
package com.caltevan.network.parsers;

import android.content.Context;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.CompanyInvitationModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyParser extends BaseParser {

    /**
     * These keys are used only by this class. PARAM_CREATION_DATE and PARAM_MODIFICATION_DATE hold
     * the same values as BaseParser's CREATION_DATE and MODIFICATION_DATE.
     */
    protected static String PARAM_SINA = "sina_weibo";
    protected static String PARAM_TENCENT = "tencent_weibo";
    protected static String PARAM_CREATOR_ID = "creator_id";
    protected static String PARAM_CREATION_DATE = "creation_date";
    protected static String PARAM_MODIFICATION_DATE = "modification_date";
    protected static String PARAM_MEMBERS = "members";
    protected static String PARAM_BANNED = "banned";
    /**
     * company_verify_record is a nested object whose status becomes the ban status.
     */
    private static String PARAM_COMPANY_VERIFY_RECORD = "company_verify_record";

    protected static final String PARAM_ADDRESS = "address";
    protected static final String PARAM_INDUSTRIES = "industries";
    protected static final String PARAM_PORTFOLIOS = "portfolios";
    protected static final String PARAM_FACEBOOK = "facebook";
    protected static final String PARAM_LINKEDIN = "linkedin";
    protected static final String PARAM_FAX = "fax";
    protected static final String PARAM_WEBSITE = "website";
    private static String LOG_TAG = CompanyParser.class.getSimpleName() + "_log_tag";


    /**
     * A light mapper that copies only id and name, and returns null for a null response, unlike
     * getParsedCompany, which returns an empty model.
     */
    public static CompaniesModel parseCompany(JSONObject response) {
        CompaniesModel model = null;
        if (response != null) {
            model = new CompaniesModel();
            model.setId(JsonUtils.getInt(response, ID));
            model.setName(JsonUtils.getString(response, NAME));
        }
        return model;
    }


    /**
     * True only for a non-null, non-empty array; the element contents are not inspected.
     */
    public static boolean haveCompanies(JSONArray response) {
        return response != null && response.length() > 0;
    }

    /**
     * Picks the company whose creator_id equals the current REST user id. If none matches,
     * response still holds the last element after the loop, so that company is returned. For
     * example, with creators 5 and 9 and current user 7, the company created by 9 is returned. An
     * empty array leaves response null, and a null array skips to the end; both give an empty
     * model.
     */
    public static CompaniesModel getMyCompany(Context context, JSONArray jsonArray) {
        JSONObject response = null;
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                response = JsonUtils.getJSONObjectFromArray(i, jsonArray);
                String internalCompanyId = JsonUtils.getString(response, PARAM_CREATOR_ID);
                // The ids are compared as strings, so creator_id must match the decimal form of
                // the user id exactly.
                if (internalCompanyId.equals(String.valueOf(CurrentSession.getCurrentRestUserId()))) {
                    return getParsedCompany(context, response);
                }
            }
            return getParsedCompany(context, response);
        }

        return new CompaniesModel();
    }

    /**
     * Never returns null; with a null response the model keeps its defaults. Nested lists and the
     * building are parsed by their own parsers from the matching keys.
     */
    public static CompaniesModel getParsedCompany(Context context, JSONObject response) {
        CompaniesModel model = new CompaniesModel();
        if (response != null) {
            model.setId(JsonUtils.getInt(response, ID));
            model.setName(JsonUtils.getString(response, NAME));
            model.setDescription(JsonUtils.getString(response, DESCRIPTION));
            model.setAddress(JsonUtils.getString(response, PARAM_ADDRESS));
            model.setPhone(JsonUtils.getString(response, PHONE));
            model.setFax(JsonUtils.getString(response, PARAM_FAX));
            model.setEmail(JsonUtils.getString(response, EMAIL));
            model.setWebsite(JsonUtils.getString(response, PARAM_WEBSITE));
            model.setSina_weibo(JsonUtils.getString(response, PARAM_SINA));
            model.setTencent_weibo(JsonUtils.getString(response, PARAM_TENCENT));
            model.setFacebook(JsonUtils.getString(response, PARAM_FACEBOOK));
            model.setLinkedIn(JsonUtils.getString(response, PARAM_LINKEDIN));
            model.setCreation_date(JsonUtils.getString(response, PARAM_CREATION_DATE));
            model.setCreator_id(JsonUtils.getString(response, PARAM_CREATOR_ID));
            model.setModification_date(JsonUtils.getString(response, PARAM_MODIFICATION_DATE));
            model.setPortfolioModelList(PortfoliosParser.getParsedPortfoliosList(JsonUtils.getJsonArray(response, PARAM_PORTFOLIOS)));
            model.setIndustiresList(IndustryParser.parseCompanyIndustries(JsonUtils.getJsonArray(response, PARAM_INDUSTRIES)));
            model.setBuildingModel(LocationsParser.parseBuilding(JsonUtils.getJsonObject(response, BUILDING)));
            model.setMemebersList(MemberParser.parseMembers(context, JsonUtils.getJsonArray(response, PARAM_MEMBERS)));
            model.setIsBanned(JsonUtils.getBoolean(response, PARAM_BANNED));
            // status is read from inside the company_verify_record object, not from the company
            // object itself.
            model.setBan_status(JsonUtils.getString(JsonUtils.getJsonObject(response, PARAM_COMPANY_VERIFY_RECORD), STATUS));
        }
        return model;
    }


    /**
     * One model per element, in order, since getParsedCompany never returns null.
     */
    public static List<CompaniesModel> getParsedCompanies(Context context, JSONArray response) {
        List<CompaniesModel> companiesList = new ArrayList<>();
        if (response != null) {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = JsonUtils.getJSONObjectFromArray(i, response);
                companiesList.add(getParsedCompany(context, object));
            }
        }
        return companiesList;
    }


    /**
     * Counts invitations whose status is exactly "pending" (case-sensitive). A null array returns
     * 0, and so does a null context, because parseCompaniesInvitations then returns an empty list.
     * For example, the statuses pending, accepted, pending give 2.
     */
    public static int getInvitationsCount(Context context, JSONArray response) {
        if (response == null) {
            return 0;
        }

        List<CompanyInvitationModel> companyInvitationsList = parseCompaniesInvitations(context, response);
        int counter = 0;
        for (CompanyInvitationModel invitationModel : companyInvitationsList) {
            if (invitationModel.getStatus().equals("pending")) {
                counter++;
            }

        }

        return counter;
    }


    /**
     * Both context and response must be non-null, or the list is empty; otherwise there is one
     * invitation per element.
     */
    public static List<CompanyInvitationModel> parseCompaniesInvitations(Context context, JSONArray response) {
        List<CompanyInvitationModel> companyInvitationsList = new ArrayList<>();
        if ((context != null) && (response != null)) {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = JsonUtils.getJSONObjectFromArray(i, response);
                companyInvitationsList.add(parseCompanyInvitation(context, object));
            }
        }
        return companyInvitationsList;
    }

    /**
     * Applies the same filter as getInvitationsCount but returns the matching models instead of
     * their count, keeping the input order.
     */
    public static List<CompanyInvitationModel> parsePendingInvitations(Context context, JSONArray response) {
        List<CompanyInvitationModel> companyInvitations = parseCompaniesInvitations(context, response);
        List<CompanyInvitationModel> pendingInvitaions = new ArrayList<>();
        for (CompanyInvitationModel invitationModel : companyInvitations) {
            if (invitationModel.getStatus().equals("pending")) {
                pendingInvitaions.add(invitationModel);
            }

        }
        return pendingInvitaions;
    }

    /**
     * A null response or a null context returns an invitation with no fields set. The nested
     * company object goes through the full getParsedCompany mapper.
     */
    public static CompanyInvitationModel parseCompanyInvitation(Context context, JSONObject response) {
        CompanyInvitationModel inviation = new CompanyInvitationModel();
        if ((response != null) && (context != null)) {
            inviation.setInvitation_id(JsonUtils.getInt(response, ID));

            JSONObject company = JsonUtils.getJsonObject(response, COMPANY);
            inviation.setCompany(getParsedCompany(context, company));

            inviation.setStatus(JsonUtils.getString(response, STATUS));
        }
        return inviation;
    }

}
