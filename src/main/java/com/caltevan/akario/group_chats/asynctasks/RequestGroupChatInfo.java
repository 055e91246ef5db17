/*
 * Fetches one group chat's details by room id and merges the name, mute flag and members into a
 * GroupChatModel. The model is then stored in the session. The same model is handed back as the
 * task's result object, with result code 2601 for success or 2602 for failure.
 */
package com.caltevan.akario.group_chats.asynctasks;

import android.os.Messenger;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.asynctasks.HttpAuthAsyncTask;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.http.HttpResult;
import com.caltevan.akario.http.MyHttpRequest;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RequestGroupChatInfo extends HttpAuthAsyncTask {
	/**
	 * May be null at construction; parseResponse then creates a fresh model, so getResultObject is
	 * non-null after a successful parse.
	 */
	protected GroupChatModel groupChatModel = null;

	public RequestGroupChatInfo(Messenger msg, GroupChatModel model) {
		super(msg);
		this.groupChatModel = model;
	}

	@Override
	protected int getSuccessResult() {
		return 2601;
	}

	@Override
	protected int getFailResult() {
		return 2602;
	}

	@Override
	protected Object getResultObject() {
		return groupChatModel;
	}

	/**
	 * Example: a null model gives 0. A positive roomId such as 7 is used as is. A roomId of 0 with
	 * resource "123" falls back to 123 via convertStringToInt.
	 */
	protected int getRoomID() {
		if (groupChatModel == null) {
			return 0;
		}
		int roomid = groupChatModel.getRoomId();
		if (roomid > 0) {
			return roomid;
		}
		return StringUtil.convertStringToInt(groupChatModel.getResource());
	}

	@Override
	protected HttpResult sendRequest(String params) {
		return MyHttpRequest.getGroupChatInfo(getRoomID());
	}

	@Override
	protected Boolean parseResponse(String result) {
		Boolean isRequestSuccess = false;
		if (StringUtil.isNull(result)) {
			isRequestSuccess = false;
		} else {
			try {
				JSONObject jso = NBSJSONObjectInstrumentation.init(result);

				// A body without "id" leaves roomid at 0, and that 0 is still written into the
				// model below.
				int roomid = 0;
				if (jso.has("id")) {
					roomid = jso.getInt("id");
				}

				if (groupChatModel == null) {
					groupChatModel = new GroupChatModel();
				}
				// The room JID is rewritten from the id only when the bare JID is not a custom
				// service; the numeric room id is set in either case.
				if (!StringUtil.isCustomService(groupChatModel.getBareJID())) {
					groupChatModel.setRoomJID(roomid);
				}
				groupChatModel.setRoomId(roomid);
				if (jso.has("name")) {
					groupChatModel.setName(jso.getString("name"));
				}
				if (jso.has("mute")) {
					groupChatModel.setIsMute(jso.getBoolean("mute"));
				}
				// Members are filed under the room id as a string, for example "42". This runs
				// after setRoomId, so the key matches the id just fetched.
				if (jso.has("members")) {
					CurrentSession.addGroupChatMembers(
							String.valueOf(groupChatModel.getRoomId()),
							MemberParser.parseMembers(getService(),
									jso.getJSONArray("members")));
				}
				// If a JSONException occurs part way through, fields already set stay on the
				// model, but it is not stored in the session.
				CurrentSessionController.putGroupChatModel(getService(),
						groupChatModel, true);
				isRequestSuccess = true;
			} catch (JSONException ex) {
				XMPPServiceController.printStackTrace(ex);
				isRequestSuccess = false;
			}
		}
		return isRequestSuccess;
	}

}
