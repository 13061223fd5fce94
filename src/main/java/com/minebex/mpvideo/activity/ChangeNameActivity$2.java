package com.minebex.mpvideo.activity;

import android.view.View;

class ChangeNameActivity$2
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if(!activity.et_name_changename.getText().toString().trim().equals("") || !ChangeNameActivity.StringFilter(activity.et_name_changename.getText().toString()).equals(""))
            activity.sendData();
        else
            activity.finish();
    }

    ChangeNameActivity$2(ChangeNameActivity changenameactivity)
    {
        activity = changenameactivity;
    }

    final ChangeNameActivity activity;
}
