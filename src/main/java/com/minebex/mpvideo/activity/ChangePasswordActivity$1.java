package com.minebex.mpvideo.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ChangePasswordActivity$1 extends Handler
{

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 126: // '~'
            Toast.makeText(activity.getApplicationContext(), "\u4FEE\u6539\u6210\u529F", 0).show();
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            activity.finish();
            break;

        case 127: // '\177'
            Toast.makeText(activity.getApplicationContext(), "\u4FEE\u6539\u5931\u8D25", 0).show();
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            break;

        case 125: // '}'
            Toast.makeText(activity.getApplicationContext(), "\u65E7\u5BC6\u7801\u8F93\u5165\u9519\u8BEF", 0).show();
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            break;
        }
    }

    ChangePasswordActivity$1(ChangePasswordActivity changepasswordactivity)
    {
        activity = changepasswordactivity;
    }

    final ChangePasswordActivity activity;
}
