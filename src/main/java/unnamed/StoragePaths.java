/*
 * Shared path and limit constants, computed once when the class loads. Screenshot paths sit under
 * an mpvideo folder on external storage, the share image under a fixed sdcard path, and the head
 * image under the ImageStorePaths cache directory.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {
	public static String emptyPath = "";
	public static String userHeadPath = ImageStorePaths.getImageCacheDir() + "userHead/" + "headlogo.jpg";
	public static String screenshotDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "mpvideo"
			+ File.separator + "screenshot" + File.separator;
	public static String screenshotFile = Environment.getExternalStorageDirectory().getPath() + File.separator + "mpvideo"
			+ File.separator + "screenshot" + File.separator + "mvshare.png";
	
	public static String mpvideoDir = "/sdcard/mpvideo/";
	public static String shareImagePath = mpvideoDir + "mvshare.jpg";
	
	public static int maxVideoCallMembers = 4;
	public static int maxVoiceCallMembers = 24;
}
