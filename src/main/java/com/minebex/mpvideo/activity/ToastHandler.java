/*
 * Turns message codes into short toasts on mContext. Code 129 reports that the scream was sent,
 * 130 that the network is poor, and 128 that there are no spare screams to send. Any other code
 * shows nothing.
 */
package com.minebex.mpvideo.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
    final CreateChatActivity activity;

    ToastHandler(CreateChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 129:
                Toast.makeText(activity.mContext, "成功送出尖叫", Toast.LENGTH_SHORT).show();
                break;
            case 130:
                Toast.makeText(activity.mContext, "网络不给力啊", Toast.LENGTH_SHORT).show();
                break;
            case 128:
                Toast.makeText(activity.mContext, "您没有多余的尖叫可送!", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

    }
}
