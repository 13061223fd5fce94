/*
 * Downloads the update APK on a background thread and reports the result through the service's
 * handler, which ApkInstallHandler turns into an install or a failure toast.
 */
package unnamed;

import android.os.Message;

import com.minebex.mpvideo.common.DownloadApkFileService;

public final class ApkDownloadTask implements Runnable {
	final DownloadApkFileService service;
	Message message;

	public ApkDownloadTask(final DownloadApkFileService service) {
		this.service = service;
		// The message is taken from the service handler up front, so the success path and the
		// failure path both send this same object.
		this.message = DownloadApkFileService.getHandler(service).obtainMessage();
	}

	@Override
	public final void run() {
		this.message.what = 0;

		try {
			if (!DownloadApkFileService.getUpdateDir(service).exists()) {
				DownloadApkFileService.getUpdateDir(service).mkdirs();
			}
			if (!DownloadApkFileService.getApkFile(service).exists()) {
				DownloadApkFileService.getApkFile(service).createNewFile();
			}
			long downloadSize = service.downloadFile(
							DownloadApkFileService.getCheckVersion(service).AppUrl,
							DownloadApkFileService.getApkFile(service));
			// A size of zero or less sends nothing, so neither the installer nor the failure toast
			// follows.
			if (downloadSize > 0L) {
				DownloadApkFileService.getHandler(service).sendMessage(this.message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.message.what = 1;
			DownloadApkFileService.getHandler(service).sendMessage(this.message);
		}
	}
}
