/*
 * Click handler for a settings action that runs the fragment's "addadmin" manager check, but only
 * once a mobile number is bound; if the fragment's mobile is null or empty it shows a toast asking
 * the user to bind a phone first.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.minebex.mpvideo.fragment.SettingFragment;

public final class AddAdminClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	public AddAdminClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View paramView) {
		if (SettingFragment.getMobile(fragment) == null || "".equals(SettingFragment.getMobile(fragment))) {
			Toast.makeText(fragment.getActivity(), "请绑定手机后执行此操作", 1000)
					.show();
		} else {
			fragment.checkManager("addadmin");
		}
	}
}
