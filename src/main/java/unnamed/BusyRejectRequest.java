/*
 * Builds on RejectInviteRequest, passing url, listeners, roomName and mobile through unchanged
 * with null as the first argument. It also keeps the NotificationReceiver that created it.
 */
package unnamed;

import com.android.volley.Response;
import com.minebex.xmpp.client.NotificationReceiver;

/** The rejectInbusy POST: the same parameters as the rejectInvite one. */
public final class BusyRejectRequest extends RejectInviteRequest {
    final NotificationReceiver receiver;

    public BusyRejectRequest(NotificationReceiver receiver, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener,
            String roomName, String mobile) {
        super(null, method, url, listener, errorListener, roomName, mobile);
        this.receiver = receiver;
    }
}
