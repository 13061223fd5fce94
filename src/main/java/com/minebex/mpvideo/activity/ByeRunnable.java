/*
 * Reacts to a bye signal by either leaving the conference or tearing down one peer call, depending
 * on who sent it, whom it targets and its reason string. A bye from the local id with reason
 * EMPTY, or one sent to the local id with reason FULL, shows a toast and disconnects. Any other
 * bye looks up the sender's call in activity.pc.peerCalls. A HOST reason then disconnects, while a
 * null or other reason frees the call's remote render for reuse and lays the video views out
 * again.
 */
package com.minebex.mpvideo.activity;

import com.cidtech.mpvideoenterprise.R;

class ByeRunnable implements Runnable {
    private final String from;
    private final String reason;
    private final String to;
    final CreateChatActivity activity;

    ByeRunnable(CreateChatActivity activity, String from, String reason, String to) {
        this.activity = activity;
        this.from = from;
        this.reason = reason;
        this.to = to;
    }

    @Override
    public void run() {
        // The sender is checked first, so a bye from the local id whose reason is null or anything
        // other than EMPTY does nothing.
        if (from.equals(activity.appRtcClient.id)) {
            if (reason != null) {
                if (reason.equals("EMPTY")) {
                    activity.logAndToast(activity.getString(R.string.conference_empty));
                    activity.disconnect();
                }
            }
        } else if (to.equals(activity.appRtcClient.id) && reason != null && reason.equals("FULL")) {
            activity.logAndToast(activity.getString(R.string.conference_full));
            activity.disconnect();
        } else {
            int target = activity.pc.findTargetCall(from);
            // A negative index means no call is tracked for the sender, so the bye is ignored.
            if (target >= 0) {
                if (reason == null) {
                    // The call is disposed, its render moved from useRender back to the
                    // remoteRender pool and its id dropped from conferences before
                    // peerCalls.remove, because every one of these lines reads the call through
                    // the index target.
                    activity.pc.peerCalls.get(target).dispose();
                    activity.useRender.remove(activity.pc.peerCalls.get(target).remoteRender);
                    activity.remoteRender.add(activity.pc.peerCalls.get(target).remoteRender);
                    activity.conferences.remove(activity.pc.peerCalls.get(target).getId());
                    activity.pc.peerCalls.remove(target);
                    activity.updateVideoView(-1, -1, false);
                } else {
                    if (reason.equals("HOST")) {
                        // This branch skips the render bookkeeping and layout refresh that the
                        // other branches do, and ends with disconnect.
                        activity.logAndToast(activity.getString(R.string.conference_getout));
                        activity.pc.peerCalls.get(target).dispose();
                        activity.conferences.remove(activity.pc.peerCalls.get(target).getId());
                        activity.pc.peerCalls.remove(target);
                        activity.disconnect();
                    } else {
                        if (reason.equals("busy")) {
                            activity.logAndToast(activity.getString(R.string.message_bye_busy));
                        } else if (reason.equals("reject")) {
                            activity.logAndToast(activity.getString(R.string.message_bye_reject));
                        } else if (reason.equals("pickuptimeout")) {
                            activity.logAndToast(activity.getString(R.string.message_bye_pickuptimeout));
                        } else if (reason.equals("error")) {
                            activity.logAndToast(activity.getString(R.string.message_bye_error));
                        } else {
                            activity.logAndToast(activity.getString(R.string.message_bye_default));
                        }
                        activity.pc.peerCalls.get(target).dispose();
                        activity.useRender.remove(activity.pc.peerCalls.get(target).remoteRender);
                        activity.remoteRender.add(activity.pc.peerCalls.get(target).remoteRender);
                        activity.conferences.remove(activity.pc.peerCalls.get(target).getId());
                        activity.pc.peerCalls.remove(target);
                        activity.updateVideoView(-1, -1, false);
                    }
                }
            }
        }
    }
}
