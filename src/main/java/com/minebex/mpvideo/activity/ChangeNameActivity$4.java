package com.minebex.mpvideo.activity;

import unnamed.ErrorListener;
import unnamed.RequestError;

class ChangeNameActivity$4
    implements ErrorListener
{

    @Override
    public void onErrorResponse(RequestError requesterror)
    {
    }

    ChangeNameActivity$4(ChangeNameActivity changenameactivity)
    {
        activity = changenameactivity;
    }

    final ChangeNameActivity activity;
}
