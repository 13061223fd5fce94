/*
 * Runs once signaling is connected. It creates the peer connection client on first use or
 * refreshes its signaling parameters, then reapplies the video-off state. It can also tear down
 * existing peer calls and send hello, then announces status and sends the group invite once.
 */
package com.minebex.mpvideo.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.multivideo.PeerConnectionClient;

import org.webrtc.VideoRendererGui;

import unnamed.StoragePaths;

class ConnectRunnable implements Runnable {
    final CreateChatActivity activity;
    private final boolean isInitUsers;
    private final boolean sendHello;

    ConnectRunnable(CreateChatActivity activity, boolean isInitUsers, boolean sendHello) {
        this.activity = activity;
        this.isInitUsers = isInitUsers;
        this.sendHello = sendHello;
    }

    @Override
    public void run() {
        activity.tv_channel_status.setVisibility(View.GONE);
        // The camera_default value in the setting preferences decides isSwitch, defaulting to true
        // when unset, and it is read only when the client is first built.
        if (activity.pc == null) {
            SharedPreferences pref = activity.getSharedPreferences("setting", Context.MODE_PRIVATE);
            activity.isSwitch = pref.getBoolean("camera_default", true);
            activity.pc = new PeerConnectionClient(activity.localRender,
                    activity.appRtcClient.signalingParameters, activity, activity.startBitrate, activity.isSwitch,
                    true, true,
                    true, true);
        } else {
            activity.pc.updateSignalingParameters(activity.appRtcClient.signalingParameters);
        }
        // When video is off, the mute is applied to the client here, which may have just been
        // created, so it starts with local video muted and the button and local render match.
        if (!activity.isVideo) {
            activity.iv_video_createchat.setImageResource(R.drawable.video_white);
            activity.pc.applyVideoMute(activity.isVideo);
            VideoRendererGui.setDrawParameter(activity.localRender, !activity.isVideo);
        }
        if (isInitUsers) {
            // Each existing peer is sent a bye tagged HOST when this side is the initiator and
            // with a null reason otherwise. Calls, conference ids and used renders are then
            // cleared, and every used render is returned to the pool.
            if (activity.pc != null) {
                for (int i = 0; i < activity.pc.peerCalls.size(); i++) {
                    activity.appRtcClient.sendBye(activity.pc.peerCalls.get(i).getId(), activity.isInitiator ? "HOST" : null);
                }
                activity.pc.peerCalls.clear();
            }
            activity.conferences.clear();
            activity.remoteRender.addAll(activity.useRender);
            activity.useRender.clear();
            activity.updateVideoView(-1, -1, false);
        }
        activity.appRtcClient.sendStatus(activity.mobile == null ? "" : activity.mobile, null, "android phone user.");
        if (sendHello) {
            activity.appRtcClient.sendHello(activity.roomName, activity.isInitiator, "0");
        }

        String url = StoragePaths.emptyPath + "MongofriendsController/inviteGroupChat";
        // The invite is sent only while the static isChannelOpen is 0, and the flag is set to 1
        // right after, so later runs skip it.
        if (activity.isInitiator && CreateChatActivity.isChannelOpen == 0) {
            activity.sendGroupChat(url, activity.callContactsRecord);
            CreateChatActivity.isChannelOpen = 1;
        }
    }
}
