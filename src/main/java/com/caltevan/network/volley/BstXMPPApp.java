package com.caltevan.network.volley;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.Volley;
import com.caltevan.akario.http.MyHttpRequest;
import com.caltevan.fileServer.storage.FileServerPreferences;

/**
 * Application base class that holds the process-wide Volley queue.
 */
public class BstXMPPApp extends Application {

    public static final String TAG = BstXMPPApp.class.getSimpleName();

    protected static BstXMPPApp mInstance;

    private RequestQueue mRequestQueue;

    /**
     * Not set in this class; it must be assigned before anything reads it.
     */
    public FileServerPreferences fileServerPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this has run.
        mInstance = this;
    }

    public static synchronized BstXMPPApp getInstance() {
        return mInstance;
    }

    /**
     * The queue is made on first use. It sends through Apache HttpClient, which (unlike
     * HttpURLConnection) can send the PATCH requests of the REST API.
     */
    public RequestQueue getRequestQueue() {
        // There is no lock here, so two threads calling at the same moment can each make a queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(),
                    new HttpClientStack(MyHttpRequest.getNewHttpClient()));
        }
        return mRequestQueue;
    }

    /**
     * An empty tag falls back to TAG, so every request can be cancelled by tag.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }
}
