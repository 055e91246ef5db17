/*
 * Base loading task that reports code 149 on success and 150 on failure to the current service
 * client. Its static flags are shared by all loading and login tasks. onPostExecute always clears
 * loadingInProgress, while LoginSuccessTask clears loginInProgress after a login.
 * addGroupChatModels fills the session with group chats, either from the server or from the
 * database when the request fails.
 */
package com.caltevan.akario.asynctasks;

import android.content.Context;
import android.os.Message;
import android.os.Messenger;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.controller.GroupDBController;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.http.HttpResult;
import com.caltevan.akario.http.MyHttpRequest;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.akario.xmpp.ConnectionController;
import com.caltevan.common.CurrentSession;
import com.caltevan.network.parsers.ChatGroupParser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;

@NBSInstrumented
public class LoadingTask extends XMPPAsyncTask<Object, Void, Integer> {

	/**
	 * Process-wide flags shared by every task instance.
	 */
	final protected static AtomicBoolean loadingInProgress = new AtomicBoolean(false);
	final protected static AtomicBoolean loginInProgress = new AtomicBoolean(false);
	public static final InstanceModel INSTANCE_MODEL = new InstanceModel();
	protected String authOrizedErrorMessage = null;	
	protected String password;
	protected String wechatCode;
	
	
	public LoadingTask(Messenger messenger) {
		super(messenger);
	}	

	
	@Override
	protected int getSuccessResult() {
		return 149;
	}

	
	@Override
	protected int getFailResult() {
		return 150;
	}
	

	@Override
	protected Integer doInBackground(Object... params) {		
		// The default always succeeds; subclasses override to do real work.
		return getSuccessResult();
	}

	
	@Override
	protected void onPostExecute(Integer result) {
		// Cleared first so a new load can start even if the disconnect below throws.
		loadingInProgress.set(false);
		
		if(result == getFailResult()){
			try {
				// Disconnect errors are only logged, so the result message is still sent.
				ConnectionController.disconnect(getService());
			}
			catch (Exception ex) {
				XMPPServiceController.printStackTrace(ex);
			}
		}
		
		// The result code becomes the message's what field.
		Message ack = Message.obtain(null, result);
		
		// A 401 result carries the message text a subclass stored in authOrizedErrorMessage.
		if(result == 401){
			ack.obj = authOrizedErrorMessage;
		}
		
		sendToServiceCurrentClient(ack);
	}

	
	protected boolean addGroupChatModels() {
		boolean result = false;
		HttpResult groupChatHttpResult = MyHttpRequest.getGroupChats();
		Context context = getService();
		
		// A null result also counts as failure; cached groups are then loaded from the database
		// and put into the session with false, and the method returns false.
		if (!HttpAuthAsyncTask.isSuccess(groupChatHttpResult)) {
			Collection<GroupChatModel> groupChatModels = GroupDBController.loadRosterModelsFromDB(context);
			
			for (GroupChatModel groupChatModel : groupChatModels) {
				CurrentSession.putGroupChat(context, groupChatModel, false);
			}
		}
		else {
			// The database is cleared before parsing, so a JSON error leaves it empty and returns
			// false.
			GroupDBController.clearGroupModelsFromDB(context);
			
			String groupChatResult = groupChatHttpResult.getResult();
			
			try {
				JSONArray groupChatJsonAray = NBSJSONArrayInstrumentation.init(groupChatResult);
				
				Collection<GroupChatModel> groupChats = ChatGroupParser.parseChatGroups(context, groupChatJsonAray);
				
				for (GroupChatModel groupChatModel : groupChats) {
					// Server groups are put into the session with true; only this path returns
					// true.
					CurrentSession.putGroupChat(context, groupChatModel, true);
				}
				result = true;
			}
			catch (JSONException ex) {
				XMPPServiceController.printStackTrace(ex);
			}
		}
		
		return result;
	}
	
}
