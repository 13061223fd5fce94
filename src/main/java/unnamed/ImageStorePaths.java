/*
 * Builds the image cache directory path once, at class load, under the external storage root,
 * ending in a slash so file names can be appended directly.
 */
package unnamed;

import android.os.Environment;

public final class ImageStorePaths {
	private static final String externalRootPath = Environment
			.getExternalStorageDirectory().getPath();
	private static final String IMAGE_CACHE_DIR = externalRootPath
			+ "/data/data/com.minebex.mpvideo/files/mpvideo/images/";

	public static final String getImageCacheDir() {
		return IMAGE_CACHE_DIR;
	}
}
