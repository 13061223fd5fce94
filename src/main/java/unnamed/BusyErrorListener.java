/*
 * Volley error callback for the busy reply that does nothing: no log, no retry and no state
 * change.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.minebex.xmpp.client.NotificationReceiver;

/** The busy answer goes out unseen: a failure is not shown either. */
public final class BusyErrorListener implements Response.ErrorListener {
    final NotificationReceiver receiver;

    public BusyErrorListener(NotificationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
