package com.minebex.mpvideo.activity;

import android.view.View;

class ChangePasswordActivity$3
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    ChangePasswordActivity$3(ChangePasswordActivity changepasswordactivity)
    {
        activity = changepasswordactivity;
    }

    final ChangePasswordActivity activity;
}
