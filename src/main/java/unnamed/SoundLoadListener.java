/*
 * Plays the sample as soon as SoundPool finishes loading it and hands the returned stream id to
 * the NotificationDetailsActivity.
 */
package unnamed;

import android.media.SoundPool;

import com.minebex.xmpp.client.NotificationDetailsActivity;

/** Once the ring tone is loaded it rings, looped, until the invitation is answered. */
public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final NotificationDetailsActivity activity;

    public SoundLoadListener(NotificationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // A loop count of -1 repeats without end, at full volume and normal rate; play returns 0
        // if the stream cannot start.
        NotificationDetailsActivity.setSoundId(activity, soundPool.play(sampleId, 1f, 1f, 0, -1, 1f));
    }
}
