/*
 * Error callback for the version check request; its body is empty, so a failed request ends the
 * check without any message.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class VersionErrorHandler implements Response.ErrorListener {
    final VersionUpdater owner;

    VersionErrorHandler(final VersionUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(final VolleyError requestError) {
    }
}
