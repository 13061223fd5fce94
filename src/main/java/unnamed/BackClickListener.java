/*
 * Forwards a click on its view to the activity's back handling, so any override of onBackPressed
 * also governs this click.
 */
package unnamed;

import android.view.View;

import com.minebex.xmpp.client.NotificationDetailsActivity;

/** The return row of the invitation screen does what the back key does: it rejects the invitation. */
public final class BackClickListener implements View.OnClickListener {
    final NotificationDetailsActivity activity;

    public BackClickListener(NotificationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
