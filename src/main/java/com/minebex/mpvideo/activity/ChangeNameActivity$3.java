package com.minebex.mpvideo.activity;

import com.android.volley.Response;

class ChangeNameActivity$3
    implements Response.Listener<String>
{

    @Override
    public void onResponse(String s)
    {
        if(s.equals("{\"1\":\"\u7528\u6237\u4FE1\u606F\u4FEE\u6539\u5931\u8D25!\"}"))
            activity.handler.sendEmptyMessage(122);
        else
        if(s.equals("{\"1\":\"\u8BE5\u7528\u6237\u4E0D\u5B58\u5728!\"}"))
            activity.handler.sendEmptyMessage(123);
        else
        if(s.equals("{\"1\":\"\u7528\u6237\u4FE1\u606F\u4FEE\u6539\u6210\u529F!\"}"))
        {
            activity.setSharedPreference();
            activity.handler.sendEmptyMessage(124);
        }
    }

    ChangeNameActivity$3(ChangeNameActivity changenameactivity)
    {
        activity = changenameactivity;
    }

    final ChangeNameActivity activity;
}
