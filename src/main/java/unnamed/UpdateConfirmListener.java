/*
 * Confirm button of the update prompt: it closes the dialog, then starts DownloadApkFileService
 * with the parsed version info.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.minebex.mpvideo.common.DownloadApkFileService;

final class UpdateConfirmListener implements View.OnClickListener {
    final VersionUpdater owner;

    UpdateConfirmListener(final VersionUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        this.owner.dialogHolder.dismiss();

        Intent downloadIntent = new Intent(this.owner.context, DownloadApkFileService.class);
        // The service receives the download details under the key mUpdate, so the key here must
        // match the one the service reads.
        downloadIntent.putExtra("mUpdate", this.owner.versionInfo);
        this.owner.context.startService(downloadIntent);
    }
}
