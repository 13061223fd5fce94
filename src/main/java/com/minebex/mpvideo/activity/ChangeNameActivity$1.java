package com.minebex.mpvideo.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ChangeNameActivity$1 extends Handler
{

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 122: // 'z'
            Toast.makeText(activity.mContext, "\u7528\u6237\u4FE1\u606F\u4FEE\u6539\u5931\u8D25", 0).show();
            break;

        case 123: // '{'
            Toast.makeText(activity.mContext, "\u8BE5\u7528\u6237\u4E0D\u5B58\u5728", 0).show();
            break;

        case 124: // '|'
            activity.setResult(-1);
            Toast.makeText(activity.mContext, "\u7528\u6237\u4FE1\u606F\u4FEE\u6539\u6210\u529F!", 0).show();
            activity.finish();
            break;
        }
    }

    ChangeNameActivity$1(ChangeNameActivity changenameactivity)
    {
        activity = changenameactivity;
    }

    final ChangeNameActivity activity;
}
