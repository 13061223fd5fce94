/*
 * Handler that resets the static CreateChatActivity.isExit flag to false whenever any message
 * reaches it, whatever its what value.
 */
package com.minebex.mpvideo.activity;

import android.os.Handler;
import android.os.Message;

class ExitResetHandler extends Handler {
    final CreateChatActivity activity;

    ExitResetHandler(CreateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        //重置退出标志
        CreateChatActivity.isExit = false;
    }
}
