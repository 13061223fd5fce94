/*
 * Shows a help page in an in-app WebView. The back bar closes the screen and the home bar reloads
 * the help start page. The start address comes from PrefsUtil under "UrlFile"/"helpurl", with a
 * fixed address passed as the last argument. InPageWebViewClient keeps followed links inside the
 * same WebView.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.cidtech.mpvideoenterprise.R;
import unnamed.PrefsUtil;

public class FunctionIntroduceActivity extends Activity
{

    private void initView()
    {
        ll_back_functionintro = (LinearLayout)findViewById(R.id.ll_back_functionintro);
        ll_home_functionintro = (LinearLayout)findViewById(R.id.ll_home_functionintro);
        wv_function = (WebView)findViewById(R.id.wv_function);
        // The first page load starts before the client is set; links followed after that go
        // through InPageWebViewClient.
        wv_function.loadUrl(PrefsUtil.getString(this, "UrlFile", "helpurl", "http://203.0.113.10:8088/Portal/WebContent/helps/helpsinfor.html"));
        wv_function.setWebViewClient(new InPageWebViewClient(this));
        
        
    }

    private void setListener()
    {
        ll_back_functionintro.setOnClickListener(new BackClickListener(this));
        ll_home_functionintro.setOnClickListener(new HomeClickListener(this));
    }

    private LinearLayout ll_back_functionintro;
    private LinearLayout ll_home_functionintro;
    WebView wv_function;

    public FunctionIntroduceActivity()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_funcintro);
        initView();
        setListener();
    }

    static class InPageWebViewClient extends WebViewClient
    {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the link here and returning true keeps navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        InPageWebViewClient(FunctionIntroduceActivity activity)
        {
            this.activity = activity;
        }

        final FunctionIntroduceActivity activity;
    }

    static class BackClickListener
        implements android.view.View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            activity.finish();
        }

        BackClickListener(FunctionIntroduceActivity activity)
        {
            this.activity = activity;
        }

        final FunctionIntroduceActivity activity;
    }

    static class HomeClickListener
        implements android.view.View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            // Reads the preference again on each tap instead of caching it, so a changed value
            // takes effect on the next press.
            activity.wv_function.loadUrl(PrefsUtil.getString(activity, "UrlFile", "helpurl", "http://203.0.113.10:8088/Portal/WebContent/helps/helpsinfor.html"));
        }

        HomeClickListener(FunctionIntroduceActivity activity)
        {
            this.activity = activity;
        }

        final FunctionIntroduceActivity activity;
    }
}
