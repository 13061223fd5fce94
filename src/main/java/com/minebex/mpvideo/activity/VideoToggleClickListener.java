/*
 * Toggles local video on click. It flips isVideo, then swaps the button icon and the local
 * render's draw parameter at once. It applies the mute to the peer connection 500 ms later by
 * posting a VideoToggleRunnable to uiHandler, and does nothing before the client exists.
 */
package com.minebex.mpvideo.activity;

import android.view.View;

import com.cidtech.mpvideoenterprise.R;

import org.webrtc.VideoRendererGui;

class VideoToggleClickListener implements View.OnClickListener {
    final CreateChatActivity activity;

    VideoToggleClickListener(CreateChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (activity.pc != null) {
            if (activity.isVideo) {
                activity.iv_video_createchat.setImageResource(R.drawable.video_white);
                activity.isVideo = false;
            } else {
                activity.iv_video_createchat.setImageResource(R.drawable.video_blue);
                activity.isVideo = true;
            }
            VideoRendererGui.setDrawParameter(activity.localRender, !activity.isVideo);
            activity.uiHandler.postDelayed(new VideoToggleRunnable(this), 500);
        }
    }

}
