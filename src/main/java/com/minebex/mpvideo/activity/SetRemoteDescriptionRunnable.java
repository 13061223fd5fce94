/*
 * When run, passes a remote session description received from a peer to the peer connection
 * client, keyed by the sender id.
 */
package com.minebex.mpvideo.activity;

import org.webrtc.SessionDescription;

class SetRemoteDescriptionRunnable implements Runnable {
    private final String from;
    private final SessionDescription sdp;
    final CreateChatActivity activity;

    SetRemoteDescriptionRunnable(CreateChatActivity activity, String from, SessionDescription sdp) {
        this.activity = activity;
        this.from = from;
        this.sdp = sdp;
    }

    @Override
    public void run() {
        activity.pc.setRemoteDescription(from, sdp);
    }
}
