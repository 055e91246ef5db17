/*
 * Takes a title and an HTML string through its arguments and finds the WebView in findViews. On
 * each resume it sets the title and loads the text into the WebView. The handler and network
 * callbacks from BaseFragment are left empty.
 */
package com.tordabex.sandbox.modules.memberCard.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a titled text from the server (a member card's manual or instructions), rendered as HTML.
 */
public class FragmentWebTextView extends BaseFragment {

    private static final String TITLE = "title";
    private static final String TEXT = "text";

    private String title;
    private String text;
    private WebView wv_text;

    public FragmentWebTextView() {
    }

    /**
     * Either value may be null; a null text leaves the WebView blank.
     */
    public static Bundle makeArguments(String title, String text) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(TEXT, text);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString(TITLE);
            text = bundle.getString(TEXT);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_text_view;
    }

    @Override
    protected void findViews(View view) {
        wv_text = (WebView) view.findViewById(R.id.wv_text);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(title);
        // Skips the load while the view has not been found or no text was given. Loading on every
        // resume renders the same HTML again.
        if (wv_text != null && text != null) {
            // Unlike loadData, this takes the text as raw HTML with no percent-encoding. With a
            // null base URL, relative links and images resolve against about:blank.
            wv_text.loadDataWithBaseURL(null, text, "text/html; charset=utf-8", "UTF-8", null);
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onSuccess(String tag, Object sender, JSONArray json) {
    }

    @Override
    public void onSuccess(String tag, Object sender, JSONObject json) {
    }

    @Override
    public void onSuccess(String tag, Object sender, String content) {
    }
}
