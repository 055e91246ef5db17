/*
 * Builds and sends the company REST calls: listing, searching, reading, creating, editing and
 * deleting companies, plus adding and removing their portfolio attachments. Each public method
 * starts from the builder returned by getClientCompaniesUriBuilder, appends path segments and
 * query parameters, builds a JSON body where one is needed, and hands method, URL, body, callback
 * and one of the tag constants to RequestFactory. Creation bodies come from convertCompanyToJSON
 * and its two list converters. Edits go through addToJsonArray and parseModificationObject, which
 * produce a list of op/path/value entries. JSON errors are logged with MLog, and the request is
 * still sent with whatever was built.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.PortfolioModel;
import com.caltevan.utils.MLog;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyRequests extends ServerRequest {

	/**
	 * Tag values handed to RequestFactory with each request; the string value, not the constant
	 * name, is what is passed along.
	 */
	public static final String TAG_GET_COMPANY = "get_company";
	public static final String TAG_GET_FULL_COMPANY = "get_full_company";
	public static final String TAG_CREATE_COMPANYY = "create_company";
	public static final String TAG_EDIT_COMPANT = "edit_company";
	public static final String TAG_DELETE_COMPANY = "delete_company";
	public static final String TAG_MY_COMPANIES = "my_companies";
	public static final String TAG_ADD_COMPANY_PORTFOLIO = "add_company_porfolio";
	public static final String TAG_REMOVE_COMPANY_PORTFOLIO = "remove_company_portfolio";
	
	
	
	/**
	 * Array-style key repeated once per industry in getRecommendedCompanies; Uri.Builder
	 * percent-encodes the brackets in the final URL.
	 */
	private static final String PARAM_INDUSTRY_ID_ARRAY = "industry_id[]";

	/**
	 * Field names used as keys in the creation body and, prefixed with "/", as edit paths in
	 * editCompany.
	 */
	protected static final String PARAM_ID = "id";

	protected static final String PARAM_NAME = "name";
	protected static final String PARAM_DESCRIPTION = "description";
	protected static final String PARAM_ADDRESS = "address";
	protected static final String PARAM_PHONE = "phone";
	protected static final String PARAM_FAX = "fax";
	protected static final String PARAM_EMAIL = "email";
	protected static final String PARAM_WEBSITE = "website";
	protected static final String PARAM_SINA_WEIBO = "sina_weibo";
	protected static final String PARAM_TENCENT_WEIBO = "tencent_weibo";
	protected static final String PARAM_FACEBOOK = "facebook";
	protected static final String PARAM_LINKEDIN = "linkedin";
	protected static final String PARAM_INDUSTRIES = "industries";
	
	protected static final String PARAM_PORTFOLIOS = "portfolios";
	
	/**
	 * Keys of each edit entry built by parseModificationObject; ADD is the only op value used in
	 * this class.
	 */
	private static final String OP = "op";
	private static final String PATH = "path";
	private static final String VALUE = "value";
	
	private static final String ADD="add";
	
	/**
	 * Keys of each portfolio object, used the same way by convertPortfoliosToJSONArray and
	 * addCompanyPortfolio.
	 */
	private static final String ATTACHMENT_TYPE = "attachment_type";
	private static final String FILE_NAME = "file_name";
	private static final String PREVIEW = "preview";
	private static final String CONTENT = "content";
	private static final String SIZE = "size";

	

	/**
	 * Pages through the caller's companies with a GET on the base companies URL. Offset must be
	 * non-null, since the comparison unboxes it. With 0 or a negative value the offset parameter
	 * is left off, so the first page is fetched; with 20 the URL gets offset=20. The offset is
	 * also handed to RequestFactory.
	 */
	public static void getAllMyCompanies(Context context, final NetworkResponseInterface response, String tag, Integer offset) {
		Uri.Builder builder = getClientCompaniesUriBuilder();
		if(offset > 0){
			builder.appendQueryParameter("offset", offset.toString());
		}
		RequestFactory.makeArrayRequest(context, Method.GET, builder.toString(), null, response, tag, offset, null);
	}
 
	/**
	 * Same paging rule as getAllMyCompanies, on the companies/nearby path.
	 */
	public static void getNearbyCompanies(Context context, final NetworkResponseInterface response, String tag, Integer offset){
		Uri.Builder builder = getClientCompaniesUriBuilder();
		builder.appendPath("nearby");
		if(offset > 0){
			builder.appendQueryParameter("offset", offset.toString());
		}
		RequestFactory.makeArrayRequest(context, Method.GET, builder.toString(), null, response, tag, offset, null);
	}
	
	/**
	 * Requests companies/recommend filtered by industry. Each non-null industry adds one
	 * industry_id[] pair in list order, so ids 3 and 7 give two pairs with values 3 and 7. Null
	 * entries are skipped, but a null list throws when it is iterated.
	 */
	public static void getRecommendedCompanies(Context context, final NetworkResponseInterface response, String tag, List<BasicInfoModel> industries, Integer offset){
		Uri.Builder builder = getClientCompaniesUriBuilder();
		builder.appendPath("recommend");
		if(offset > 0){
			builder.appendQueryParameter("offset", offset.toString());
		}
		for(BasicInfoModel industry: industries){
			if(industry!=null){
				builder.appendQueryParameter(PARAM_INDUSTRY_ID_ARRAY, String.valueOf(industry.getId()));
			}
		}
		RequestFactory.makeArrayRequest(context, Method.GET, builder.toString(), null, response, tag, offset, null);
	}
	
	/**
	 * Variant of the method above with the same path and paging but no industry parameters.
	 */
	public static void getRecommendedCompanies(Context context, final NetworkResponseInterface response, String tag, Integer offset){
		Uri.Builder builder = getClientCompaniesUriBuilder();
		builder.appendPath("recommend");
		if(offset > 0){
			builder.appendQueryParameter("offset", offset.toString());
		}
		RequestFactory.makeArrayRequest(context, Method.GET, builder.toString(), null, response, tag, offset, null);
	}
	/**
	 * A null or empty query sends nothing, and the callback is never invoked. Otherwise it GETs
	 * companies/search with the query as a parameter, which Uri.Builder encodes, so spaces and
	 * symbols need no escaping by the caller.
	 */
	public static void searchCompany(Context context, final NetworkResponseInterface response, String tag, String query, Integer offset){
		if(!TextUtils.isEmpty(query)){
			Uri.Builder builder = getClientCompaniesUriBuilder();
			builder.appendPath("search");
			if(offset > 0){
				builder.appendQueryParameter("offset", offset.toString());
			}
			builder.appendQueryParameter("query", query);
			
			RequestFactory.makeArrayRequest(context, Method.GET, builder.toString(), null, response, tag, offset, null);
		}
	}

	/**
	 * Fetches one company from companies/<id>; getFullCompany differs only by the extra "all"
	 * segment and its tag.
	 */
	public static void getCompany(Context context, final NetworkResponseInterface response, int company_id) {
		Uri.Builder builder = getClientCompaniesUriBuilder();
		builder.appendPath(String.valueOf(company_id));
		RequestFactory.makeObjectRequest(context, Method.GET, builder.toString(), null, response,
				TAG_GET_COMPANY, null);
	}
	public static void getFullCompany(Context context, final NetworkResponseInterface response, int company_id) {
		Uri.Builder builder = getClientCompaniesUriBuilder();
		builder.appendPath(String.valueOf(company_id));
		builder.appendPath("all");
		RequestFactory.makeObjectRequest(context, Method.GET, builder.toString(), null, response,
				TAG_GET_FULL_COMPANY, null);
	}
	
	/**
	 * A null or empty name sends nothing; otherwise it POSTs {"name": company_name} to the base
	 * companies URL.
	 */
	public static void createCompany(Context context, final NetworkResponseInterface response, String company_name) {
		if (!TextUtils.isEmpty(company_name)) {
			JSONObject object = new JSONObject();
			try {
				object.put(PARAM_NAME, company_name);
			} catch (JSONException e) {
				MLog.e("Server_request", e);
			}
			RequestFactory.makeObjectRequest(context, Method.POST, getClientCompaniesUriBuilder().toString(), object,
					response, TAG_CREATE_COMPANYY, null);
		}
	}
	
	/**
	 * A null model yields an empty JSON object, which is still POSTed.
	 */
	public static void createCompany(Context context, final NetworkResponseInterface response, CompaniesModel model) {		
		JSONObject body = convertCompanyToJSON(model);
		RequestFactory.makeObjectRequest(context, Method.POST, getClientCompaniesUriBuilder().toString(), body,
				response, TAG_CREATE_COMPANYY, null);
	} 
	
	/**
	 * Builds one entry of the form {"op":"add","path":modifyType,"value":value}. On a JSON error
	 * the error is logged and the partly filled object is returned.
	 */
	public static JSONObject parseModificationObject(String modifyType, String value){
		JSONObject jObject = new JSONObject();
		
		try {
			jObject.put(OP, ADD);
			jObject.put(PATH, modifyType);
			jObject.put(VALUE, value);
			
		} catch (JSONException e) {
			MLog.e("Server_request", e);
		}		
		return jObject;
	}
	
	/**
	 * Appends an entry only when the array is non-null and both value and path are non-empty. An
	 * empty string therefore cannot clear a field; the field is simply left out.
	 */
	private static void addToJsonArray(JSONArray modificationArray, String value, String paramName){
		if(modificationArray!=null && !TextUtils.isEmpty(value) && !TextUtils.isEmpty(paramName)){
			modificationArray.put(parseModificationObject(paramName, value));
		}
	}
	
	/**
	 * PATCHes companies/<company_id> with one add entry per non-empty argument. The entries follow
	 * a fixed order: name, email, phone, fax, building_id, address, website, description, tencent,
	 * sina, facebook, linkedin. The about argument maps to the description path. For example, name
	 * "X" with everything else empty sends [{"op":"add","path":"/name","value":"X"}]. If every
	 * argument is empty, an empty array is still sent.
	 */
	public static void editCompany(Context context, final NetworkResponseInterface response, int company_id, String name, String phone, String fax, String building_id, String address, String email, String website, String about, String tencent, String sina, String facebook, String linkedin) {
		
		Uri.Builder builder = getClientCompaniesUriBuilder();
		builder.appendPath(String.valueOf(company_id));
		
		JSONArray modificationArray = new JSONArray();
		
		addToJsonArray(modificationArray, name, "/"+PARAM_NAME);
		addToJsonArray(modificationArray, email,"/"+PARAM_EMAIL);
		addToJsonArray(modificationArray, phone,"/"+PARAM_PHONE);
		addToJsonArray(modificationArray, fax,"/"+PARAM_FAX);
		// building_id has no PARAM constant, so its path is written as a literal.
		addToJsonArray(modificationArray, building_id,"/building_id");
		addToJsonArray(modificationArray, address, "/"+PARAM_ADDRESS);
		addToJsonArray(modificationArray, website, "/"+PARAM_WEBSITE);
		addToJsonArray(modificationArray, about, "/"+PARAM_DESCRIPTION);
		addToJsonArray(modificationArray, tencent, "/"+PARAM_TENCENT_WEIBO);
		addToJsonArray(modificationArray, sina, "/"+PARAM_SINA_WEIBO);
		addToJsonArray(modificationArray, facebook, "/"+PARAM_FACEBOOK);
		addToJsonArray(modificationArray, linkedin, "/"+PARAM_LINKEDIN);
		
	
		RequestFactory.makeArrayRequest(context, Method.PATCH, builder.toString(), modificationArray,
				response, TAG_EDIT_COMPANT, null);
	}
	
	/**
	 * Flattens a model into the creation body. org.json's put removes the key when the value is
	 * null, so null model fields are left out rather than sent as null. A JSON error stops filling
	 * at that field, and the partial object is returned.
	 */
	private static JSONObject convertCompanyToJSON(CompaniesModel model) {
		JSONObject object = new JSONObject();
		if(model!=null){
			try {		
				object.put(PARAM_NAME, model.getName());		
				object.put(PARAM_DESCRIPTION, model.getDescription());	
				object.put(PARAM_ADDRESS, model.getAddress());	
				object.put(PARAM_PHONE, model.getPhone());
				object.put(PARAM_FAX, model.getFax());
				object.put(PARAM_EMAIL, model.getEmail());
				object.put(PARAM_WEBSITE, model.getWebsite());
				object.put(PARAM_SINA_WEIBO, model.getSina_weibo());
				object.put(PARAM_TENCENT_WEIBO, model.getTencent_weibo());
				object.put(PARAM_FACEBOOK, model.getFacebook());
				object.put(PARAM_LINKEDIN, model.getLinkedIn());
				object.put(PARAM_SINA_WEIBO, model.getSina_weibo());
				
				// Industries are sent as objects holding only their id, and portfolios as full
				// attachment objects; a null list becomes an empty array.
				object.put(PARAM_INDUSTRIES, convertIndustriesToJSONArray(model.getIndustiresList()));
				
				object.put(PARAM_PORTFOLIOS, convertPortfoliosToJSONArray(model.getPortfolioModelList()));
				
			} catch (JSONException e) {
				MLog.e("Server_request", e);
			}
		}
		return object;
	}
	
	
	/**
	 * Turns each portfolio into an object with content, attachment type, file name, preview and
	 * size; size becomes a string, so 2048 is sent as "2048". The try wraps the whole loop, so a
	 * JSON error drops that entry and every later one while keeping the earlier ones. List entries
	 * must be non-null.
	 */
	private static JSONArray convertPortfoliosToJSONArray(List<PortfolioModel> portfolioModelList) {
		JSONArray jsonArray = new JSONArray();
		if(portfolioModelList!=null){
			try{
				for(PortfolioModel portfolio:portfolioModelList){
					JSONObject object = new JSONObject();
					
					object.put(CONTENT, portfolio.getContent());
					object.put(ATTACHMENT_TYPE, portfolio.getAttachment_type());
					object.put(FILE_NAME, portfolio.getFile_name());
					object.put(PREVIEW, portfolio.getPreview());
					object.put(SIZE, String.valueOf(portfolio.getSize()));
					
					jsonArray.put(object);
				}
			}catch (JSONException e) {
				MLog.e("Server_request", e);
			}
		}
		return jsonArray;
	}

	/**
	 * Turns each industry into {"id": id}. Entries must be non-null, and a JSON error ends the
	 * loop with earlier entries kept.
	 */
	private static JSONArray convertIndustriesToJSONArray(List<BasicInfoModel> industiresList) {
		JSONArray jsonArray = new JSONArray();
		if(industiresList!=null){
			try{
				for(BasicInfoModel basic:industiresList){
					JSONObject object = new JSONObject();
					
					object.put(PARAM_ID, basic.getId());
					
					jsonArray.put(object);
				}				
			}catch (JSONException e) {
				MLog.e("Server_request", e);
			}
		}
		return jsonArray;
	}

	/**
	 * POSTs the portfolios to companies/<company_id>/portfolios; a null list sends nothing. Unlike
	 * convertPortfoliosToJSONArray, this calls toString on the content, so each portfolio's
	 * content must be non-null. The original list is passed to RequestFactory together with the
	 * JSON array.
	 */
	public static void addCompanyPortfolio(Context context, final NetworkResponseInterface response, List<PortfolioModel> portfolioModelList, int company_id) {
		if (portfolioModelList != null) {
			JSONArray json = new JSONArray();
			try {
				for(PortfolioModel portfolio:portfolioModelList){
					JSONObject portfolioObj = new JSONObject();
					portfolioObj.put(CONTENT, portfolio.getContent().toString());
					portfolioObj.put(ATTACHMENT_TYPE, portfolio.getAttachment_type());
					portfolioObj.put(FILE_NAME, portfolio.getFile_name());
					portfolioObj.put(PREVIEW, portfolio.getPreview());
					portfolioObj.put(SIZE, String.valueOf(portfolio.getSize()));
					json.put(portfolioObj);
				}
				
				
			} catch (JSONException e) {
				MLog.e("Server_request", e);
			}
			
			Uri.Builder builder = getClientCompaniesUriBuilder();
			builder.appendPath(String.valueOf(company_id));
			builder.appendPath("portfolios");
			
			RequestFactory.makeArrayRequest(context, Method.POST, builder.toString(), json, response, TAG_ADD_COMPANY_PORTFOLIO, portfolioModelList, null);
		}
	}

	/**
	 * Wraps one portfolio in a list for removePortfolios. A null model still triggers a DELETE,
	 * just with no id[] parameters.
	 */
	public static void removePortfolio(Context context, final NetworkResponseInterface response, PortfolioModel portfolioModel, int company_id) {
		List<PortfolioModel> portfolioModelList = new ArrayList<PortfolioModel>();
		portfolioModelList.add(portfolioModel);
		removePortfolios(context, response, portfolioModelList, company_id);
	}
	
	/**
	 * Sends a DELETE to companies/<company_id>/portfolios with one id[] parameter per non-null
	 * portfolio, so ids 4 and 9 give id[]=4 and id[]=9. A null list sends nothing, while an empty
	 * list still sends the DELETE with no ids.
	 */
	public static void removePortfolios(Context context, final NetworkResponseInterface response, List<PortfolioModel> portfolioModelList, int company_id) {
		if (portfolioModelList != null) {
			
			Uri.Builder builder = getClientCompaniesUriBuilder();
			builder.appendPath(String.valueOf(company_id));
			builder.appendPath("portfolios");
			for(PortfolioModel portfolio:portfolioModelList){
				if(portfolio!=null){
					builder.appendQueryParameter("id[]", String.valueOf(portfolio.getId()));	
				}
			}
		
			RequestFactory.makeArrayRequest(context, Method.DELETE, builder.toString(), null, response, TAG_REMOVE_COMPANY_PORTFOLIO, portfolioModelList, null);
		}
	}
	
	/**
	 * DELETE on companies/<company_id> with no body.
	 */
	public static void deleteCompany(Context context, final NetworkResponseInterface response, int company_id) {			
			Uri.Builder builder = getClientCompaniesUriBuilder();
			builder.appendPath(String.valueOf(company_id));		
			RequestFactory.makeObjectRequest(context, Method.DELETE, builder.toString(), null, response, TAG_DELETE_COMPANY, null);
	}
}
