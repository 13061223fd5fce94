package com.minebex.mpvideo.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class FunctionIntroduceActivity$1 extends WebViewClient
{

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        webview.loadUrl(s);
        return true;
    }

    FunctionIntroduceActivity$1(FunctionIntroduceActivity functionintroduceactivity)
    {
        activity = functionintroduceactivity;
    }

    final FunctionIntroduceActivity activity;
}
