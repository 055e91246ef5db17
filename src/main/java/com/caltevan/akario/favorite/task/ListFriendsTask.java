/*
 * Downloads the current user's friend list through an authenticated HTTP task and saves the parsed
 * members into CurrentSession. It uses result codes 13401 for success and 13402 for failure.
 */
package com.caltevan.akario.favorite.task;

import android.os.Messenger;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.asynctasks.HttpAuthAsyncTask;
import com.caltevan.akario.http.HttpResult;
import com.caltevan.akario.http.MyHttpRequest;
import com.caltevan.common.CurrentSession;
import com.caltevan.network.parsers.MemberParser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;

@NBSInstrumented
public class ListFriendsTask extends HttpAuthAsyncTask {

    public ListFriendsTask(Messenger msg) {
        super(msg);
    }

    @Override
    protected int getSuccessResult() {
        return 13401;
    }

    @Override
    protected int getFailResult() {
        return 13402;
    }

    @Override
    protected HttpResult sendRequest(String params) {
        return MyHttpRequest.getFriendsList();
    }

    @Override
    protected Boolean parseResponse(String result) {
        Boolean isRequestSuccess = false;
        // Unlike ListFriendRequestsTask, the body is not checked for emptiness first. Only
        // JSONException is caught here; it is logged and turned into failure.
        try {
            JSONArray array = NBSJSONArrayInstrumentation.init(result);
            // Friends are saved only after the whole array has parsed, so a malformed body leaves
            // the session's friend list as it was.
            CurrentSession.saveFriends(MemberParser.parseMembers(getService(), array));
            isRequestSuccess = true;
        } catch (JSONException ex) {
            XMPPServiceController.printStackTrace(ex);
            isRequestSuccess = false;
        }
        return isRequestSuccess;
    }
}
