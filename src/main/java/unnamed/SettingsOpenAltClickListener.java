/*
 * Opens SettingActivity when the view is clicked. It starts the activity through the fragment's
 * host activity, not the fragment, just as SettingsOpenClickListener does.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.minebex.mpvideo.activity.SettingActivity;
import com.minebex.mpvideo.fragment.ContactInviteFragment;

public final class SettingsOpenAltClickListener implements View.OnClickListener {

	final ContactInviteFragment owner;

	public SettingsOpenAltClickListener(ContactInviteFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(owner.getActivity(), SettingActivity.class);
		owner.getActivity().startActivity(intent);
	}
}
