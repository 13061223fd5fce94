/*
 * Click listener tied to a settings fragment whose click does nothing.
 */
package unnamed;

import android.view.View;

import com.minebex.mpvideo.fragment.SettingFragment;

public final class EmptyClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	public EmptyClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
	}
}
