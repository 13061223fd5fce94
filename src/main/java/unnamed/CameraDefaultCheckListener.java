/*
 * Saves a toggle's checked state right away under "camera_default" in the private "setting"
 * preferences, so the choice persists across restarts.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.minebex.mpvideo.fragment.SettingFragment;

public final class CameraDefaultCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingFragment fragment;

	public CameraDefaultCheckListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
		editor.putBoolean("camera_default", isChecked);
		// commit writes synchronously before returning, unlike apply.
		editor.commit();
	}
}
