/*
 * Reconciles peer calls with the signaling client's user list. A call whose id is still listed
 * gets its display name copied into mobilePhone. A call whose id is missing is disposed, its
 * render returned to the remoteRender pool and its id removed from conferences.
 */
package com.minebex.mpvideo.activity;

class PruneUsersRunnable implements Runnable {
    final CreateChatActivity activity;

    PruneUsersRunnable(CreateChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        boolean sort = false;
        // Walking from the last index down lets remove(i) run without shifting calls not yet
        // visited.
        for (int i = activity.pc.peerCalls.size() - 1; i >= 0; i--) {
            boolean found = false;
            for (int j = 0; j < activity.appRtcClient.getUsersList().size(); j++) {
                if (activity.pc.peerCalls.get(i).getId().equals(activity.appRtcClient.getUsersList().get(j).Id)) {
                    activity.pc.peerCalls.get(i).mobilePhone = activity.appRtcClient.getUsersList().get(j).displayName;
                    found = true;
                    break;
                }
            }
            if (!found) {
                activity.pc.peerCalls.get(i).dispose();
                activity.useRender.remove(activity.pc.peerCalls.get(i).remoteRender);
                activity.remoteRender.add(activity.pc.peerCalls.get(i).remoteRender);
                activity.conferences.remove(activity.pc.peerCalls.get(i).getId());
                activity.pc.peerCalls.remove(i);
                sort = true;
            }
        }
        // The layout is refreshed only when at least one call was removed.
        if (sort) {
            activity.updateVideoView(-1, -1, false);
        }
    }
}
