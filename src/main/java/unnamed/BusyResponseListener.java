/*
 * Volley success callback for the busy answer: onResponse takes the string body and does nothing
 * with it, so the reply changes no state.
 */
package unnamed;

import com.android.volley.Response;
import com.minebex.xmpp.client.NotificationReceiver;

/** The busy answer goes out unseen: the busy user is shown nothing. */
public final class BusyResponseListener implements Response.Listener<String> {
    final NotificationReceiver receiver;

    public BusyResponseListener(NotificationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResponse(String response) {
    }
}
