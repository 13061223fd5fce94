/*
 * On a click from the settings fragment, asks the shared VersionUpdater to check the version for
 * the fragment's activity.
 */
package unnamed;

import android.view.Display;
import android.view.View;

import com.minebex.mpvideo.fragment.SettingFragment;

public final class VersionCheckClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	public VersionCheckClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Runs a version check, passing false and the default display width in pixels.
	 */
	public final void onClick(View view) {
		// getActivity must be non-null here, so the fragment has to be attached when the click
		// arrives.
		Display display = this.fragment.getActivity().getWindowManager().getDefaultDisplay();
		VersionUpdater.getInstance().checkVersion(fragment.getActivity(), false, display.getWidth());
	}
}
