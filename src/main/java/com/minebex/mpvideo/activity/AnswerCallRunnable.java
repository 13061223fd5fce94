/*
 * Answers an incoming offer by calling doCall with the received description in "answer" mode, but
 * only when findTargetCall reports no call for that sender yet.
 */
package com.minebex.mpvideo.activity;

import org.webrtc.SessionDescription;

class AnswerCallRunnable implements Runnable {
    final CreateChatActivity activity;
    private final String from;
    private final SessionDescription sdp;

    AnswerCallRunnable(CreateChatActivity activity, String from, SessionDescription sdp) {
        this.activity = activity;
        this.from = from;
        this.sdp = sdp;
    }

    @Override
    public void run() {
        int target = activity.pc.findTargetCall(from);
        if (target == -1) {
            activity.doCall(from, sdp, "answer");
        }
    }
}
