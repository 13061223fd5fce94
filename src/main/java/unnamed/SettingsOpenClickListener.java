/*
 * Opens SettingActivity when the view is clicked. It starts the activity through the fragment's
 * host activity, not the fragment, just as SettingsOpenAltClickListener does.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.minebex.mpvideo.activity.SettingActivity;
import com.minebex.mpvideo.fragment.ContactInviteFragment;

public final class SettingsOpenClickListener implements View.OnClickListener {

	final ContactInviteFragment owner;

	public SettingsOpenClickListener(ContactInviteFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(owner.getActivity(), SettingActivity.class);
		owner.getActivity().startActivity(intent);
	}
}
