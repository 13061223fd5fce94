/*
 * Volley error callback that finishes the invitation activity; the error is neither inspected nor
 * shown, so the user sees no failure notice.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.minebex.xmpp.client.NotificationDetailsActivity;

/** The rejection could not be sent: the invitation screen closes all the same. */
public final class RejectErrorListener implements Response.ErrorListener {
    final NotificationDetailsActivity activity;

    public RejectErrorListener(NotificationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.finish();
    }
}
