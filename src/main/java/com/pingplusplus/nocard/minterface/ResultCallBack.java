/*
 * Receiver of payment outcomes as JSON with a success flag, and of bind-token requests that it
 * resumes through the given CardOperationCallback.
 */
package com.pingplusplus.nocard.minterface;

import org.json.JSONObject;

public interface ResultCallBack {
    void payResult(JSONObject result, boolean success);

    void getBindToken(int operation, JSONObject data, CardOperationCallback callback);
}
