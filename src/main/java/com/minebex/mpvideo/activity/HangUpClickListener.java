/*
 * Hangs up one remote participant: the one shown full screen when fullRender is set, otherwise the
 * one drawn in the first used render slot. The matched call is sent a HOST bye, disposed and
 * dropped from conferences and peerCalls, and its render goes back to the remoteRender pool. The
 * views are laid out again afterwards in either case.
 */
package com.minebex.mpvideo.activity;

import android.view.View;

class HangUpClickListener implements View.OnClickListener {
    final CreateChatActivity activity;

    HangUpClickListener(CreateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.fullRender != null) {
            for (int i = 0; i < activity.pc.peerCalls.size(); i++) {
                // Calls are matched by the render they draw into, compared with equals, not by id.
                if (activity.pc.peerCalls.get(i).remoteRender.equals(activity.fullRender)) {
                    activity.appRtcClient.sendBye(activity.pc.peerCalls.get(i).getId(), "HOST");
                    activity.pc.peerCalls.get(i).dispose();
                    activity.conferences.remove(activity.pc.peerCalls.get(i).getId());
                    activity.pc.peerCalls.remove(i);
                    activity.remoteRender.add(activity.fullRender);
                    activity.useRender.remove(activity.fullRender);
                    // Clearing fullRender ends full-screen mode for the hung-up participant.
                    activity.fullRender = null;
                }
            }
        } else {
            for (int i = 0; i < activity.pc.peerCalls.size(); i++) {
                if (activity.useRender.size() > 0) {
                    // Only the call whose render sits at useRender index 0 matches, and the break
                    // stops after one hang-up.
                    if (activity.pc.peerCalls.get(i).remoteRender.equals(activity.useRender.get(0))) {
                        activity.appRtcClient.sendBye(activity.pc.peerCalls.get(i).getId(), "HOST");
                        activity.pc.peerCalls.get(i).dispose();
                        activity.conferences.remove(activity.pc.peerCalls.get(i).getId());
                        activity.pc.peerCalls.remove(i);
                        activity.remoteRender.add(activity.useRender.get(0));
                        activity.useRender.remove(0);
                        break;
                    }
                }
            }
        }
        activity.updateVideoView(-1, -1, false);
    }
}
