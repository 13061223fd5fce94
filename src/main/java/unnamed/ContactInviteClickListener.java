/*
 * Click handler that opens ContactInviteActivity, using the fragment's host activity as the intent
 * context and starting it through the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.minebex.mpvideo.activity.ContactInviteActivity;
import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

public final class ContactInviteClickListener implements View.OnClickListener {
	final EnterpriseContactFragment fragment;

	public ContactInviteClickListener(EnterpriseContactFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				ContactInviteActivity.class);
		fragment.startActivity(intent);
	}
}
