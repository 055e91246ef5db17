/*
 * Base for HTTP requests whose subclasses supply sending and response parsing. doInBackground
 * builds the JSON request string, sends it and treats a 401 as an expired token. It then checks
 * the code against 200, 201 and 204. Successful bodies go to parseResponse; other bodies go to
 * parseError, which fills errorMessage and errorCode. onPostExecute calls callComplete, then
 * reports success or error, with errorMessage as the error object.
 */
package com.caltevan.akario.asynctasks;

import android.os.Message;
import android.os.Messenger;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.http.HttpResult;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class HttpAuthAsyncTask extends XMPPAsyncTask<Object, Void, Boolean>{
	
	/**
	 * isSuccess accepts exactly these three codes; 401 is checked separately before them.
	 */
	public static final int REQUEST_SUCCESS_CODE   	  	   = 200;
	public static final int REQUEST_SUCCESS_CODE_ONE   	   = 201;
	public static final int REQUEST_SUCCESS_CODE_FOUR   = 204;
	public static final int TOKEN_EXPIRED_CODE 	  		   = 401;
	public static final int USER_NOT_AUTHORIZED_ERROR      = 403;
	
	protected String errorMessage;
	protected int errorCode;

		
	public HttpAuthAsyncTask(Messenger callbackMessenger){
		this.callbackMessenger = callbackMessenger;
	}
	
	
	@Override
	protected Boolean doInBackground(Object... params) {
		boolean result = false;
		
		String requestInfo = getRequestString();
		// A null HttpResult, e.g. when sendRequest fails, gives false without touching
		// errorMessage.
		HttpResult httpResult = sendRequest(requestInfo);
		
		if (httpResult == null) {
			result = false;
		}
		else {
			// On an expired token the body is not parsed, so errorMessage stays as it was.
			if (checkTokenIsExpired(httpResult)) {
				result = false;
			}
			else {
				result = isSuccess(httpResult);
				
				String response = httpResult.getResult();

				if (result) {
					// A success code can still end as false if parseResponse rejects the body.
					result = parseResponse(response);
				}
				else {
					parseError(response);
				}
			}
		}
		
		return result;
	}

	
	protected boolean checkTokenIsExpired(HttpResult httpResult) {

		if(httpResult != null){
			int resultCode =httpResult.getResultCode(); 
			if (TOKEN_EXPIRED_CODE == resultCode) {
				// Message code 168 goes to the current service client before returning true.
				Message ack = Message.obtain(null, 168);
				XMPPServiceController.sendToServiceCurrentClient(ack);
				
				return true;
			}
			else {
				return false;
			}
		}
		return false;
	}
	

	public static boolean isSuccess(HttpResult httpResult) {
		if(httpResult == null){
			return false;
		}else{
			return isSuccess(httpResult.getResultCode());		
		}
	}
	
	
	public static boolean isSuccess(int resultcode) {
		// For example, 202 or 304 both return false.
		if ((REQUEST_SUCCESS_CODE != resultcode && REQUEST_SUCCESS_CODE_ONE != resultcode && REQUEST_SUCCESS_CODE_FOUR != resultcode)) {
			return false;
		}
		else {
			return true;
		}
	}


	protected void parseError(String response) {
		// A null or empty body leaves errorMessage and errorCode unchanged.
		if(!StringUtil.isNull(response)){
			try {
				JSONObject errorJsonObject = NBSJSONObjectInstrumentation.init(response);
				
				if(errorJsonObject.has("error")) errorMessage = errorJsonObject.getString("error");
				if(errorJsonObject.has("error_code")) errorCode = errorJsonObject.getInt("error_code");
				
				// Read after "error" and "error_code", so "message" and "code" win when both are
				// present.
				if(errorJsonObject.has("message")) errorMessage = errorJsonObject.getString("message");
				if(errorJsonObject.has("code")) errorCode = errorJsonObject.getInt("code");
			}
			catch (JSONException ex) {
				XMPPServiceController.printStackTrace(ex);
			}
		}
	}


	protected abstract Boolean parseResponse(String response);
	protected abstract HttpResult sendRequest(String requestString);

	
	protected String getRequestString(){
		JSONObject requestJsonObject = getRequestJsonObject();
		// A null object gives a null request string; otherwise the object is serialized to JSON
		// text.
		return requestJsonObject == null ? null : !(requestJsonObject instanceof JSONObject) ? requestJsonObject.toString() : NBSJSONObjectInstrumentation.toString((JSONObject)requestJsonObject);
	}
	
	
	/**
	 * Default body is an empty JSON object, "{}"; subclasses override to add fields.
	 */
	protected JSONObject getRequestJsonObject(){
		JSONObject requestJsonObject = new JSONObject();
		
		return requestJsonObject;
		
	}
	
	
	@Override
	protected Object getErrorObject() {
		return errorMessage;
	}
	
	
	@Override
	protected void onPostExecute(Boolean result) {
		callComplete();
		
		if(result){
			reportSuccess();		
		}else{
			reportError();
		}	
	}
	
	

}
