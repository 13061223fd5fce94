/*
 * Shows a fixed short toast on the given context when run. It must run on a thread that has a
 * Looper, such as the main thread, because a Toast needs one.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.minebex.xmpp.client.NotificationReceiver;

/** Tells the inviter that an invitee is busy in another call. */
public final class BusyRejectRunnable implements Runnable {
    final NotificationReceiver receiver;
    private final Context context;

    public BusyRejectRunnable(NotificationReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, "对方正忙，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
