/*
 * Downloads an update package in a started service and shows progress in a custom notification.
 * onCreate posts notification 0 with a RemoteViews layout. onStartCommand reads a CheckVersion
 * from the intent extra "mUpdate", picks mpvideo/update/mpvideo.apk under external storage, and
 * runs ApkDownloadTask on a new thread. downloadFile streams a URL into a file and updates
 * notification 0 as it goes. The static getters take the service instance and hand its private
 * fields to the task and to ApkInstallHandler.
 */
package com.minebex.mpvideo.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.CheckVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.ApkInstallHandler;
import unnamed.ApkDownloadTask;

public class DownloadApkFileService extends Service {
	private CheckVersion checkVersion;
	private File updateDir = null;
	private File updateFile = null;
	private RemoteViews remoteViews;
	private NotificationManager notificationManager;
	private Notification notification;
	private int notificationId = 1001;
	/**
	 * Created during field initialisation, so it binds to the thread that constructs the service.
	 */
	private Handler handler = new ApkInstallHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.add_contact;
		notification.tickerText = "多视下载中...";
		notification.defaults = Notification.DEFAULT_LIGHTS;

		remoteViews = new RemoteViews(this.getPackageName(),
				R.layout.download_apk_file_notification_view);
		notification.contentView = remoteViews;
		notificationManager.notify(0, notification);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			checkVersion = (CheckVersion) intent.getSerializableExtra("mUpdate");
		}
		// When external storage is not mounted, updateDir and updateFile stay null (or keep values
		// from an earlier start), and the download thread still starts.
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
				.getExternalStorageState())) {
			String sdpath = android.os.Environment
					.getExternalStorageDirectory().getAbsolutePath();
			updateDir = new File(sdpath + "/mpvideo/update/");
			updateFile = new File(updateDir, "mpvideo.apk");
		}
		
		new Thread(runnable).start();
			
		return super.onStartCommand(intent, flags, startId);
	}

	private Runnable runnable = new ApkDownloadTask(this);

	/**
	 * Overwrites file from the start and copies in 4 KB chunks. Returns the number of bytes
	 * written. Only a 404 response is turned into an exception; other failures come from the
	 * connection or stream calls. The finally block disconnects and closes the streams whether the
	 * copy succeeds or fails.
	 */
	public long downloadFile(String param, File file) throws Exception {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		long count = 0;
		try {
            URL url = new URL(param);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "PacificHttpClient");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            int fileLength = conn.getContentLength();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new Exception("fail!");
            }
            is = conn.getInputStream();
            fos = new FileOutputStream(file, false);
            byte buf[] = new byte[4096];
            int first = 0 ;
            do {
                int numread = is.read(buf);
                if (numread <= 0) {
                    break;
                }
                fos.write(buf, 0, numread);
                count += numread;
                // Update the progress notification in steps of 5 percent
                // A server that sends no length gets no percentage.
                if (fileLength > 0 && (first == 0 || (int) ((count * 100 / fileLength) - 5) > first)) {
                	notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle("正在下载").setContentText((int) (count * 100 / fileLength) + "%").build();
                	notificationManager.notify(0, notification);
                	first += 5;
                }
            } while (true);

        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
		return count;
	}

	public static File getApkFile(DownloadApkFileService instance) {
		return instance.updateFile;
	}

	public static NotificationManager getNotificationManager(
			DownloadApkFileService instance) {
		return instance.notificationManager;
	}

	public static Handler getHandler(DownloadApkFileService instance) {
		return instance.handler;
	}

	public static File getUpdateDir(DownloadApkFileService instance) {
		return instance.updateDir;
	}

	public static CheckVersion getCheckVersion(DownloadApkFileService instance) {
		return instance.checkVersion;
	}
}
