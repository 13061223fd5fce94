/*
 * Stores a peer's display name in the mobilePhone field of the call matched by id. An update for
 * an id with no tracked call is dropped.
 */
package com.minebex.mpvideo.activity;

class PeerDisplayNameRunnable implements Runnable {
    private final String displayName;
    private final String id;
    final CreateChatActivity activity;

    PeerDisplayNameRunnable(CreateChatActivity activity, String id, String displayName) {
        this.activity = activity;
        this.id = id;
        this.displayName = displayName;
    }

    @Override
    public void run() {
        int target = activity.pc.findTargetCall(id);
        if (target >= 0) {
            activity.pc.peerCalls.get(target).mobilePhone = displayName;
        }
    }
}
