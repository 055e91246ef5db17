/*
 * The only added state is a single listener field, which setWebLoadCallBackLister replaces and
 * which may be null.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its current URL to a listener each time it is invalidated.
 */
public class SandboxWebView extends WebView
{
    protected WebLoadCallBackLisnter webLoadCallBackLister;

    public SandboxWebView(Context context) {
        super(context);
    }

    public SandboxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SandboxWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void invalidate()
    {
        super.invalidate();
        // This runs on each invalidate call, which can happen many times for one page, so the
        // listener must tolerate repeated URLs.
        if(webLoadCallBackLister!=null)
        {
            webLoadCallBackLister.onWebViewLoad(getUrl());
        }
    }

    /**
     * Passing null stops the callbacks.
     */
    public void setWebLoadCallBackLister(WebLoadCallBackLisnter webLoadCallBackLister)
    {
        this.webLoadCallBackLister = webLoadCallBackLister;
    }

    public interface WebLoadCallBackLisnter
    {
        void onWebViewLoad(String url);
    }
}
