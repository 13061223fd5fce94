/*
 * Opens the MyFriends screen from the invite fragment and shows a progress dialog around the
 * launch. The dialog is stored on the fragment, then dismissed as soon as startActivity returns;
 * startActivity only queues the new screen and does not wait for it to appear.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.minebex.mpvideo.activity.MyFriends;
import com.minebex.mpvideo.fragment.ContactInviteFragment;

public final class ContactReadClickListener implements View.OnClickListener {

	final ContactInviteFragment owner;

	public ContactReadClickListener(ContactInviteFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		ContactInviteFragment.setProgressDialog(owner, ProgressDialog.show(owner.getActivity(), null, "读取中，请稍候"));
		Intent intent = new Intent(owner.getActivity(), MyFriends.class);
		owner.startActivity(intent);
		ContactInviteFragment.getProgressDialog(owner).dismiss();
	}
}
