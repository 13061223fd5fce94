/*
 * Delayed step that applies isVideo, read when it runs, to the client's video mute, so quick
 * repeat toggles end in the final state.
 */
package com.minebex.mpvideo.activity;

class VideoToggleRunnable implements Runnable {
    final VideoToggleClickListener owner;
    VideoToggleRunnable(VideoToggleClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.activity.pc.applyVideoMute(owner.activity.isVideo);
    }

}
