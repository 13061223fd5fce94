/*
 * Parses the version check reply and decides whether to offer an update. The server version is
 * compared with the installed one, and the prompt opens only when the server is newer and has
 * supplied a download URL. With the manual flag set, any open dialog is closed first, and a toast
 * appears when the app is already up to date.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionResponseHandler implements Response.Listener<String> {
    final VersionUpdater owner;
    private final boolean manual;

    VersionResponseHandler(final VersionUpdater owner, final boolean manual) {
        this.owner = owner;
        this.manual = manual;
    }

    @Override
    public final void onResponse(final String response) {
        try {
            // All three keys are read before anything is stored, so a missing key throws
            // JSONException and leaves versionInfo unchanged.
            JSONObject jsonObject = new JSONObject(response);
            String ver = jsonObject.getString("appVer");
            String url = jsonObject.getString("url");
            String desc = jsonObject.getString("appDesc");

            this.owner.versionInfo.AppVer = ver;
            this.owner.versionInfo.AppUrl = url;
            this.owner.versionInfo.AppDesc = desc;

            // Work continues only when there is no dialog or the existing one is showing.
            if ((this.owner.dialog == null) || (this.owner.dialog.isDialogShowing())) {

                if (this.manual) {
					if (this.owner.dialog != null) {
						this.owner.dialog.dismiss();
						this.owner.dialog = null;
					}
				}
				if (this.owner.versionInfo != null) {
					String[] myVersion = this.owner.currentVersion.split("\\.");

					if (this.owner.versionInfo.AppVer != null) {
						String[] serverVersion = this.owner.versionInfo.AppVer.split("\\.");
						// For example, installed 1.2.3 gives 1002003 and server 1.3.0 gives
						// 1003000, so the prompt opens.
						if (VersionUpdater.versionToNumber(myVersion) < VersionUpdater.versionToNumber(serverVersion)) {
							this.owner.downloadUrl = this.owner.versionInfo.AppUrl;
                            if (this.owner.downloadUrl != null && !"".equals(this.owner.downloadUrl)) {
                                VersionUpdater.showUpdateDialog(this.owner);
							}
						} else {
							if (this.manual) {
								Toast.makeText(this.owner.context, "您当前已经是最新版本", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
