package com.minebex.mpvideo.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class ChangePasswordActivity$5
    implements ErrorListener
{

    @Override
    public void onErrorResponse(VolleyError volleyerror)
    {
        activity.handler.sendEmptyMessage(127);
    }

    ChangePasswordActivity$5(ChangePasswordActivity changepasswordactivity)
    {
        activity = changepasswordactivity;
    }

    final ChangePasswordActivity activity;
}
