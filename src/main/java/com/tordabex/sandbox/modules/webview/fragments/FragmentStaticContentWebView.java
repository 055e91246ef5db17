/*
 * Shows a caller-supplied HTML string in this fragment's WebView. makeArguments stores the string
 * in a Bundle under HTML_STRING, onCreate reads it back from the arguments before the parent setup
 * runs, findViews binds the WebView, and onResume pushes the stored string into it.
 * updateHtmlContent always keeps the string first, so a call made before the view exists is not
 * lost and is loaded at the next onResume.
 */
package com.tordabex.sandbox.modules.webview.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentStaticContentWebView extends BaseFragment {

    private static final String HTML_STRING = "html_string";

    private String htmlString;

    private WebView webView;

    public FragmentStaticContentWebView() {
    }

    public static Bundle makeArguments(String item) {

        Bundle bundle = new Bundle();

        bundle.putString(HTML_STRING, item);

        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            htmlString = bundle.getString(HTML_STRING);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateHtmlContent(htmlString);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void findViews(View view) {
        webView = (WebView) view.findViewById(R.id.webView);
    }

    @Override
    public void onSuccess(String result, Object sender, JSONArray json) {

    }

    @Override
    public void onSuccess(String result, Object sender, JSONObject json) {

    }

    @Override
    public void onSuccess(String result, Object sender, String content) {

    }

    public void updateHtmlContent(String htmlString) {
        this.htmlString = htmlString;
        // Loading is skipped while findViews has not run yet, or when no string was supplied, as
        // with a fragment created without arguments.
        if (webView != null && htmlString != null) {
            String mimeType = "text/html; charset=utf-8";
            String encoding = "UTF-8";
            // The markup is passed to the WebView as it is, so it is shown as rendered HTML.
            String content = htmlString;
            // With a null base URL the WebView uses about:blank as the page address, and the MIME
            // type already names UTF-8 to match the encoding argument.
            webView.loadDataWithBaseURL(null, content, mimeType, encoding, null);
        }
    }
}
