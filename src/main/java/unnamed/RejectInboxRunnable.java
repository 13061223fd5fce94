/*
 * Runnable that holds a context and a message text and shows the text as a short toast when run;
 * Toast needs a thread with a Looper, so run() must execute on one, such as the main thread.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.minebex.xmpp.client.NotificationReceiver;

/** Shows the inviter the server's message that an invitee rejected the invitation. */
public final class RejectInboxRunnable implements Runnable {
    final NotificationReceiver receiver;
    private final Context context;
    private final String msg;

    public RejectInboxRunnable(NotificationReceiver receiver, Context context, String msg) {
        this.receiver = receiver;
        this.context = context;
        this.msg = msg;
    }

    @Override
    public void run() {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
