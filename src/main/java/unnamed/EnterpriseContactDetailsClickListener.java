/*
 * Item click handler for the enterprise contact list: it takes the tapped MobileContact from the
 * fragment's adapter and opens FriendsDetailActivity with the contact's number, name and photo in
 * a Bundle.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.minebex.mpvideo.activity.FriendsDetailActivity;
import com.minebex.mpvideo.bean.MobileContact;
import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

public final class EnterpriseContactDetailsClickListener implements AdapterView.OnItemClickListener {
	final EnterpriseContactFragment fragment;

	public EnterpriseContactDetailsClickListener(EnterpriseContactFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Unlike the invite list, no state check guards this handler, so every tap opens the detail
	 * screen.
	 */
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// The position indexes the adapter directly.
		MobileContact contact = (MobileContact) EnterpriseContactFragment.getAdapter(fragment).getItem(position);
		Intent intent = new Intent(fragment.getActivity(), FriendsDetailActivity.class);
		Bundle bundle = new Bundle();
		// FriendsDetailActivity needs these keys as written. From this list isfriends is always
		// true.
		bundle.putString("mobile", contact.getMobileContactNum());
		bundle.putString("name", contact.getMobileContactName());
		bundle.putString("photo", contact.getMobileContactPhoto());
		bundle.putBoolean("isfriends", true);
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}
}
