/*
 * Volley success callback that finishes the invitation activity whatever the body says, so a reply
 * of any content ends the screen.
 */
package unnamed;

import com.android.volley.Response;
import com.minebex.xmpp.client.NotificationDetailsActivity;

/** The rejection is sent: the invitation screen closes. */
public final class RejectResponseListener implements Response.Listener<String> {
    final NotificationDetailsActivity activity;

    public RejectResponseListener(NotificationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.finish();
    }
}
