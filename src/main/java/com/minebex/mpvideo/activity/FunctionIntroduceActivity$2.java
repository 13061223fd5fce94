package com.minebex.mpvideo.activity;

import android.view.View;

class FunctionIntroduceActivity$2
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    FunctionIntroduceActivity$2(FunctionIntroduceActivity functionintroduceactivity)
    {
        activity = functionintroduceactivity;
    }

    final FunctionIntroduceActivity activity;
}
