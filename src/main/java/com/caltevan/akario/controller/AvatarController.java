package com.caltevan.akario.controller;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.AvatarModel;
import com.caltevan.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class AvatarController.
 */
public class AvatarController {
	
	/** The Constant PARAM_AVATAR. */
	protected static final String PARAM_AVATAR = "avatar";
	
	/** The Constant PARAM_BINVALUE. */
	protected static final String PARAM_BINVALUE = "binvalue";
	
	/** The Constant PARAM_TYPE. */
	protected static final String PARAM_TYPE = "type";

	/**
	 * Gets the avatar.
	 *
	 * @param obj the obj
	 * @return the avatar
	 */
	public static AvatarModel getAvatar(JSONObject obj){
		// The result is null when there is no "avatar" object, and otherwise a model filled with
		// whichever of binvalue and type are present.
		AvatarModel avatarModel = new AvatarModel();
		JSONObject avatarObj = null;
		try{
			if(obj.has(PARAM_AVATAR))
				avatarObj = obj.getJSONObject(PARAM_AVATAR);
			if(avatarObj == null)
				avatarModel = null;
			else{
				if(avatarObj.has(PARAM_BINVALUE))
					avatarModel.setAvatarBase64String(avatarObj.getString(PARAM_BINVALUE));
				if(avatarObj.has(PARAM_TYPE))
					avatarModel.setType(avatarObj.getString(PARAM_TYPE));
			}
		}catch(JSONException e){
			// On a parse error the partly filled model is returned, not null.
			XMPPServiceController.printStackTrace(e);
		}
		return avatarModel;
	}

	/**
	 * Gets the avatar JSON object.
	 *
	 * @param avatarModel the avatar model
	 * @return the avatar JSON object
	 * @throws JSONException the jSON exception
	 */
	public static JSONObject getAvatarJSONObject(AvatarModel avatarModel) throws JSONException{
		return avatarModel==null ? null : AvatarController.getAvatarJSONObject(avatarModel.getAvatarBase64String(), avatarModel.getType());
	}

	/**
	 * Gets the avatar JSON object.
	 *
	 * @param base64String the base64 string
	 * @param type the type
	 * @return the avatar JSON object
	 * @throws JSONException the jSON exception
	 */
	public static JSONObject getAvatarJSONObject(String base64String, String type) throws JSONException{
		// There is no avatar JSON without binary data; the type is optional and is left out when
		// empty.
		if(StringUtil.isNull(base64String))
			return null;
		JSONObject json = new JSONObject();
		json.put(AvatarController.PARAM_BINVALUE, base64String);
		if(StringUtil.notNull(type))
			json.put(AvatarController.PARAM_TYPE, type);
		return json;
	}
}
