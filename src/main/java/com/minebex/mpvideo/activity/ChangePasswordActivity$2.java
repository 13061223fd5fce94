package com.minebex.mpvideo.activity;

import android.view.View;
import android.widget.Toast;

class ChangePasswordActivity$2
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        if(activity.et_oldpassword_changepassword.getText().toString().trim().equals(""))
            Toast.makeText(activity.mContext, "\u65E7\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A\uFF01", 0).show();
        else
        if(activity.et_newpassword_changepassword.getText().toString().trim().equals(""))
            Toast.makeText(activity.mContext, "\u65B0\u5BC6\u7801\u4E0D\u80FD\u4E3A\u7A7A\uFF01", 0).show();
        else
            activity.sendData();
    }

    ChangePasswordActivity$2(ChangePasswordActivity changepasswordactivity)
    {
        activity = changepasswordactivity;
    }

    final ChangePasswordActivity activity;
}
