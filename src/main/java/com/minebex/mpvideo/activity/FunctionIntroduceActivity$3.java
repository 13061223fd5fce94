package com.minebex.mpvideo.activity;

import android.view.View;
import unnamed.PrefsUtil;

class FunctionIntroduceActivity$3
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.wv_function.loadUrl(PrefsUtil.getString(activity, "UrlFile", "helpurl", "http://203.0.113.10:8088/Portal/WebContent/helps/helpsinfor.html"));
    }

    FunctionIntroduceActivity$3(FunctionIntroduceActivity functionintroduceactivity)
    {
        activity = functionintroduceactivity;
    }

    final FunctionIntroduceActivity activity;
}
