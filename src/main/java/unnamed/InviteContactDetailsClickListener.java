/*
 * Item click handler for the contact invite list that takes the tapped MobileContact from the
 * fragment's adapter. When the fragment's invite state allows it, the handler opens
 * FriendsDetailActivity with the contact's number, name, photo and friend flag.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.minebex.mpvideo.activity.FriendsDetailActivity;
import com.minebex.mpvideo.bean.MobileContact;
import com.minebex.mpvideo.fragment.ContactInviteFragment;

/**
 * Opens a contact's details, but only while the invite state is 0.
 */
public final class InviteContactDetailsClickListener implements AdapterView.OnItemClickListener {

	final ContactInviteFragment owner;

	public InviteContactDetailsClickListener(ContactInviteFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// After any click the state is 1, so later clicks open nothing until the state is set back
		// to 0.
		if (ContactInviteFragment.getInviteState(owner) == 0) {
			MobileContact contact = (MobileContact) ContactInviteFragment.getAdapter(owner).getItem(position);
			Intent intent = new Intent(owner.getActivity(), FriendsDetailActivity.class);
			Bundle bundle = new Bundle();
			// The detail screen reads these exact bundle keys.
			bundle.putString("mobile", contact.getMobileContactNum());
			bundle.putString("name", contact.getMobileContactName());
			bundle.putString("photo", contact.getMobileContactPhoto());
			// Unlike the enterprise list, the flag comes from the contact, so the detail screen
			// learns whether this person is already a friend.
			bundle.putBoolean("isfriends", contact.isfriends);
			intent.putExtras(bundle);
			owner.startActivity(intent);

		}

		// Runs on every click, whether or not details were opened.
		ContactInviteFragment.setInviteState(owner, 1);
	}
}
