/*
 * Switches the camera on click, ignoring rapid repeat taps through isFastDoubleClick and doing
 * nothing until the peer connection client exists.
 */
package com.minebex.mpvideo.activity;

import android.view.View;

class SwitchCameraClickListener implements View.OnClickListener {
    final CreateChatActivity activity;

    SwitchCameraClickListener(CreateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (CreateChatActivity.isFastDoubleClick()) return;
        if (activity.pc != null) {
            activity.pc.switchCamera();
        }
    }
}
