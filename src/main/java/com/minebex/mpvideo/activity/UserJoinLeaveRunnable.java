/*
 * Applies a presence change from signaling: a Left event tears down that user's call, and any
 * other type is handled as a join. On leave, the call is disposed, its render returned to the
 * remoteRender pool, its id dropped from conferences, and the views laid out again.
 */
package com.minebex.mpvideo.activity;

import unnamed.StoragePaths;

// Handles a user joining or leaving the conference.
class UserJoinLeaveRunnable implements Runnable {
    private final String type;
    private final String userId;
    final CreateChatActivity activity;

    UserJoinLeaveRunnable(CreateChatActivity activity, String type, String userId) {
        this.activity = activity;
        this.type = type;
        this.userId = userId;
    }
    @Override
    public void run() {
        if (type.equals("Left")) {
            int target = activity.pc.findTargetCall(userId);
            // The upper bound is checked too, so an index outside the list is ignored.
            if (target >= 0 && target < activity.pc.peerCalls.size()) {
                // A non-initiator disconnects entirely when the call at index 0 is the one
                // leaving, instead of removing just that call.
                if (target == 0 && !activity.isInitiator) {
                    activity.disconnect();
                } else {
                    activity.pc.peerCalls.get(target).dispose();
                    activity.useRender.remove(activity.pc.peerCalls.get(target).remoteRender);
                    activity.remoteRender.add(activity.pc.peerCalls.get(target).remoteRender);
                    activity.conferences.remove(activity.pc.peerCalls.get(target).getId());
                    activity.pc.peerCalls.remove(target);
                    activity.updateVideoView(-1, -1, false);
                }
            }
        } else {
            // Only the initiator calls newcomers, once per peer; at StoragePaths.maxVideoCallMembers
            // calls the newcomer gets a FULL bye.
            if (activity.isInitiator && activity.pc.findTargetCall(userId) == -1) {
                // Example: with maxVideoCallMembers at 4 and four calls open, a fifth joiner is
                // sent FULL instead of an offer.
                if (activity.pc.peerCalls.size() < StoragePaths.maxVideoCallMembers) {
                    activity.doCall(userId, null, "offer");
                } else {
                    activity.appRtcClient.sendBye(userId, "FULL");
                }
            }
        }
    }
}
