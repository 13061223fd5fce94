/*
 * Receives ApkDownloadTask's result on the handler's thread: what 0 launches the system installer
 * for the downloaded APK, what 1 shows a failure toast, and any other value is ignored.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.minebex.mpvideo.common.DownloadApkFileService;

import java.io.File;

public final class ApkInstallHandler extends Handler {
	final DownloadApkFileService service;

	public ApkInstallHandler(final DownloadApkFileService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch(msg.what) {
		case 0:
			File file = new File(DownloadApkFileService.getApkFile(service).getAbsolutePath());
			if (file.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
				service.getApplicationContext().startActivity(intent);
				DownloadApkFileService.getNotificationManager(service).cancelAll();
				service.stopSelf();
			}
			break;
		case 1:
			Toast.makeText(service.getApplicationContext(), "更新失败", 1000).show();
			break;
		}
	}
}
