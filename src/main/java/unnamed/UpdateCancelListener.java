/*
 * Cancel button of the update prompt: it dismisses the owner's prompt dialog and starts nothing.
 */
package unnamed;

import android.view.View;

final class UpdateCancelListener implements View.OnClickListener {
    final VersionUpdater owner;

    UpdateCancelListener(final VersionUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        this.owner.dialogHolder.dismiss();
    }
}
