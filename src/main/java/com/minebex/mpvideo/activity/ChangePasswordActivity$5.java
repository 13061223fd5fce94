package com.minebex.mpvideo.activity;

import unnamed.ErrorListener;
import unnamed.RequestError;

class ChangePasswordActivity$5
    implements ErrorListener
{

    @Override
    public void onErrorResponse(RequestError volleyerror)
    {
        activity.handler.sendEmptyMessage(127);
    }

    ChangePasswordActivity$5(ChangePasswordActivity changepasswordactivity)
    {
        activity = changepasswordactivity;
    }

    final ChangePasswordActivity activity;
}
