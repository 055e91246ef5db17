/*
 * Fetches the pending friend-request list through an authenticated HTTP task and counts how many
 * requests are not yet recorded in the reviewed-requests store. getSuccessResult and getFailResult
 * supply the result codes 13501 and 13502. parseResponse returns true or false, and the count goes
 * to the shared MessageCountManager singleton rather than being returned.
 */
package com.caltevan.akario.favorite.task;

import android.os.Messenger;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.asynctasks.HttpAuthAsyncTask;
import com.caltevan.akario.db.models.ReviewedContactsRequestDB;
import com.caltevan.akario.group_chats.manager.MessageCountManager;
import com.caltevan.akario.http.HttpResult;
import com.caltevan.akario.http.MyHttpRequest;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@NBSInstrumented
public class ListFriendRequestsTask extends HttpAuthAsyncTask {
    /**
     * Reviewed-requests store built from the service in the constructor; a request whose user id
     * already exists here is not counted as new.
     */
    private ReviewedContactsRequestDB reviewedContactsRequestDB;

    public ListFriendRequestsTask(Messenger msg) {
        super(msg);
        reviewedContactsRequestDB = new ReviewedContactsRequestDB(getService());
    }

    @Override
    protected int getSuccessResult() {
        return 13501;
    }

    @Override
    protected int getFailResult() {
        return 13502;
    }

    @Override
    protected HttpResult sendRequest(String params) {
        return MyHttpRequest.getFriendRequestsList();
    }

    @Override
    protected Boolean parseResponse(String result) {
        Boolean isRequestSuccess = false;
        // A null or empty body counts as failure and leaves the stored friend-request count
        // unchanged.
        if (StringUtil.isNull(result)) {
            isRequestSuccess = false;
        } else {
            try {
                JSONArray array = NBSJSONArrayInstrumentation.init(result);
                List<MemberRequestModel> list = MemberParser.parseNewRequests(getService(), array);
                int newFriendCount = 0;
                // Example: three parsed requests where one user id is already in the store give
                // newFriendCount 2; if the store were null, nothing is counted and the count
                // becomes 0.
                for (MemberRequestModel mr : list) {
                    if (reviewedContactsRequestDB != null){
                        if (!reviewedContactsRequestDB.exist(mr.getUser_id())){
                            newFriendCount++;
                        }
                    }
                }
                // The count is replaced only after the whole array has parsed, so a JSONException
                // keeps the previous count.
                MessageCountManager.getInstance().setFriendRequestCount(newFriendCount);
                isRequestSuccess = true;
            } catch (JSONException ex) {
                XMPPServiceController.printStackTrace(ex);
                isRequestSuccess = false;
            }
        }
        return isRequestSuccess;
    }
}
