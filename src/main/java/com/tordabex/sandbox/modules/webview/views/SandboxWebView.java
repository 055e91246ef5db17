/*
 * WebView that tells an optional listener the current URL every time the view is invalidated.
 * invalidate runs the normal redraw request first and then calls onWebViewLoad with getUrl(), so
 * the callback can fire many times for one page, and also before any page has loaded, when
 * getUrl() gives null. Passing null to the setter stops the callbacks.
 */
package com.tordabex.sandbox.modules.webview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SandboxWebView extends WebView {

    protected WebLoadCallBackLisnter webLoadCallBackLister;

    public SandboxWebView(Context context) {
        super(context);
    }

    public SandboxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SandboxWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (webLoadCallBackLister != null) {
            webLoadCallBackLister.onWebViewLoad(getUrl());
        }
    }

    public void setWebLoadCallBackLister(WebLoadCallBackLisnter webLoadCallBackLister) {
        this.webLoadCallBackLister = webLoadCallBackLister;
    }


    public interface WebLoadCallBackLisnter {
        void onWebViewLoad(String url);
    }
}
