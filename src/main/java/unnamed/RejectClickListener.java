/*
 * Reject handler that stops and releases the ring's SoundPool, reads the user's own mobile from
 * the app settings and posts it with the room name to the rejectInvite path through
 * NotificationDetailsActivity.
 */
package unnamed;

import android.media.SoundPool;
import android.view.View;

import com.minebex.mpvideo.common.AppContext;
import com.minebex.xmpp.client.NotificationDetailsActivity;

/** Stops the ring and tells the server that the invitation is rejected. */
public final class RejectClickListener implements View.OnClickListener {
    final NotificationDetailsActivity activity;

    public RejectClickListener(NotificationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SoundPool soundPool = NotificationDetailsActivity.getSoundPool(activity);
        soundPool.stop(NotificationDetailsActivity.getSoundId(activity));
        // Called after stop; once released, the pool can no longer play or stop sounds.
        soundPool.release();
        // A fixed fallback value is sent when no mobile is saved.
        String mobile = AppContext.loadSettings().getString("mobile", "10000000000");
        NotificationDetailsActivity.postInvite(activity,
                StoragePaths.emptyPath + "MongofriendsController/rejectInvite",
                NotificationDetailsActivity.getRoomName(activity), mobile);
    }
}
