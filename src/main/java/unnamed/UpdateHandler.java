/*
 * A Handler that only holds its VersionUpdater and adds no message handling of its own.
 */
package unnamed;

import android.os.Handler;

/**
 * The version updater's handler; no message is sent to it.
 */
final class UpdateHandler extends Handler {
    final VersionUpdater owner;

    UpdateHandler(VersionUpdater owner) {
        this.owner = owner;
    }
}
