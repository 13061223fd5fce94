package com.minebex.mpvideo.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class ChangeNameActivity$4
    implements ErrorListener
{

    @Override
    public void onErrorResponse(VolleyError requesterror)
    {
        activity.handler.sendEmptyMessage(122);
    }

    ChangeNameActivity$4(ChangeNameActivity changenameactivity)
    {
        activity = changenameactivity;
    }

    final ChangeNameActivity activity;
}
