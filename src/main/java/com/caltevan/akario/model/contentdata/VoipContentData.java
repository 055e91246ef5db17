/*
 * Records one call as content data: its status, its duration and a free-text call type. These are
 * written to the content map under the keys "status", "duration" and "type", and parseJsonData
 * reads the same keys back.
 */
package com.caltevan.akario.model.contentdata;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.utils.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoipContentData extends ContentData {
	private static final long serialVersionUID = 1316493738191473332L;
	
	private StatusType statusType;
	private long duration;
	private String callType;
	
	public VoipContentData(JSONObject jsonObject) {
		super(jsonObject);
		
		setContentType(ContentType.TYPE_VOIP);
	}
	
	/**
	 * Title, message and id are all null for a call record, and only the three call fields are
	 * set.
	 */
	public VoipContentData(StatusType statusType, long duration, String callType) {
		super(null, null, null);
		
		this.statusType = statusType;
		this.duration = duration;
		this.callType = callType;
		
		setContentType(ContentType.TYPE_VOIP);
	}

	public StatusType getStatusType() {
		return statusType;
	}

	public void setStatusType(StatusType statusType) {
		this.statusType = statusType;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	@Override
	protected Map<String, Object> getContentDataMap() {
		Map<String, Object> result=super.getContentDataMap();
		if (statusType != null) {
			result.put("status", statusType.toString());
		}
		// Always written, so an unset duration goes out as 0.
		result.put("duration", duration);
		if (StringUtil.notNull(callType))
			result.put("type", callType);
		
		return result;
	}
	
	@Override
	protected void parseJsonData(JSONObject jsonObject){
		super.parseJsonData(jsonObject);
		if (jsonObject.has("type"))
			try{callType = jsonObject.getString("type");}
		catch (JSONException e){XMPPServiceController.printStackTrace(e);}
		
		if (jsonObject.has("status"))
			try {statusType = StatusType.getType(jsonObject.getString("status"));}
		catch (JSONException e){XMPPServiceController.printStackTrace(e);}
		
		if (jsonObject.has("duration"))
			try{duration = jsonObject.getLong("duration");}
		catch (JSONException e){XMPPServiceController.printStackTrace(e);}
	}
}
