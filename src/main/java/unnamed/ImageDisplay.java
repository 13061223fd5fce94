/*
 * Lazily created singleton that shows a URL in an ImageView through Universal Image Loader. One
 * placeholder resource serves for loading, an empty URL and failure, and images are cached in
 * memory and on disk.
 */
package unnamed;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class ImageDisplay {
	private static ImageDisplay instance;

	public static ImageDisplay getInstance() {
		if (instance == null) {
			instance = new ImageDisplay();
		}
		return instance;
	}

	public final void display(ImageView view, String url, int placeholderRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholderRes)
				.showImageForEmptyUri(placeholderRes)
				.showImageOnFail(placeholderRes)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// ImageLoader must have been initialised with a configuration before this call.
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
