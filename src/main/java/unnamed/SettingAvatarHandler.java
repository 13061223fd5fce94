/*
 * Updates the settings avatar from messages. Code 0 loads the head image and shows it only if the
 * bitmap exists and isn't recycled, because drawing a recycled bitmap throws. Code -1 shows the
 * gray placeholder, and any other code does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.fragment.SettingFragment;

public final class SettingAvatarHandler extends Handler {
	final SettingFragment fragment;

	public SettingAvatarHandler(SettingFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			fragment.loadHeadImage();
			if ((SettingFragment.getHeadBitmap(fragment) != null)
					&& (!SettingFragment.getHeadBitmap(fragment).isRecycled())) {
				SettingFragment.getLogoView(fragment).setImageBitmap(
						SettingFragment.getHeadBitmap(fragment));
			}
			break;
		case -1:
			SettingFragment.getLogoView(fragment).setImageResource(
					R.drawable.setting_gray);
			break;
		}
	}
}
