/*
 * Hangs up the participant drawn in the second used render slot, only when no view is in full
 * screen. The call whose remoteRender equals useRender index 1 is sent a HOST bye, disposed and
 * removed, and its render goes back to the pool.
 */
package com.minebex.mpvideo.activity;

import android.view.View;

class RenderSlot1ClickListener implements View.OnClickListener {

    RenderSlot1ClickListener(CreateChatActivity activity) {
        this.activity = activity;
    }

    final CreateChatActivity activity;

    @Override
    public void onClick(View view) {

        if (activity.fullRender == null) {
            for (int i = 0; i < activity.pc.peerCalls.size(); i++) {
                // With fewer than two used renders nothing matches, yet the layout still
                // refreshes, because that call sits outside the loop.
                if (activity.useRender.size() > 1) {
                    if (activity.pc.peerCalls.get(i).remoteRender.equals(activity.useRender.get(1))) {
                        activity.appRtcClient.sendBye(activity.pc.peerCalls.get(i).getId(), "HOST");
                        activity.pc.peerCalls.get(i).dispose();
                        activity.conferences.remove(activity.pc.peerCalls.get(i).getId());
                        activity.pc.peerCalls.remove(i);
                        activity.remoteRender.add(activity.useRender.get(1));
                        activity.useRender.remove(1);
                        break;
                    }
                }
            }
            activity.updateVideoView(-1, -1, false);
        }

    }

}
