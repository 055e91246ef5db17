/*
 * Acts as the callback for one request made in a test. send hands it to the request code and then
 * waits via waitFor, which idles the main looper and fails after twenty seconds, until any
 * callback sets done. Only the fields of the callback that fired are filled; the others stay null
 * or 0.
 */
package com.tordabex.sandbox;

import static com.tordabex.sandbox.SandboxTestSupport.waitFor;

import com.android.volley.VolleyError;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/** Records the answer to one request that a test sends through the app's own request classes. */
public class Answer implements NetworkResponseInterface {

    public JSONObject object;
    public JSONArray array;
    public int errorCode;
    public String errorBody;
    /**
     * Volatile so that a write from a callback thread is seen by the waiting loop.
     */
    private volatile boolean done;

    /** Sends the request and waits for its answer. */
    public static Answer send(Consumer<Answer> request) throws Exception {
        Answer callback = new Answer();
        request.accept(callback);
        waitFor(() -> callback.done);
        return callback;
    }

    @Override
    public void onSuccess(String tag, Object objectTag, String response) {
        // A plain string response is not stored; it only ends the wait.
        done = true;
    }

    @Override
    public void onSuccess(String tag, Object objectTag, JSONObject jsonObject) {
        object = jsonObject;
        done = true;
    }

    @Override
    public void onSuccess(String tag, Object objectTag, JSONArray jsonArray) {
        array = jsonArray;
        done = true;
    }

    @Override
    public void onError(String tag, Object objectTag, int code, VolleyError error) {
        errorCode = code;
        // The body is kept only when Volley got an HTTP response, and it is decoded as UTF-8.
        if (error != null && error.networkResponse != null) {
            errorBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
        }
        done = true;
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object objectTag, boolean isConnected) {
        // Ends the wait with nothing recorded, so errorCode stays 0.
        done = true;
    }
}
