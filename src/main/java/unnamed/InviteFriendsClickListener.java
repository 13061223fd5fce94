/*
 * Opens InviteFriendsActivity to add people to the call and passes along the current contacts. It
 * does so only while the list is below AppConfig.maxCallContacts; at or above the limit it shows a
 * toast instead.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.minebex.mpvideo.activity.InviteFriendsActivity;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatContactFragment;

import java.io.Serializable;

public final class InviteFriendsClickListener implements View.OnClickListener {

	final GroupChatContactFragment owner;

	public InviteFriendsClickListener(GroupChatContactFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// For example, with a limit of 8, seven contacts still open the picker and eight show the
		// toast.
		if (GroupChatContactFragment.getContacts(owner).size() < AppConfig.maxCallContacts) {
			Intent intent = new Intent(owner.getActivity(), InviteFriendsActivity.class);
			intent.putExtra("isInvite", false);
			// The contact list goes out as Serializable, so its runtime type must implement
			// Serializable or the cast throws.
			intent.putExtra("EXTRA_CALLCONTACTS", (Serializable) GroupChatContactFragment.getContacts(owner));
			// Request code 1; the picker's result returns through the fragment's onActivityResult.
			owner.startActivityForResult(intent, 1);
		} else {
			Toast.makeText(owner.getActivity(), "呼叫用户已经达到上限，无法添加新的呼叫用户。", Toast.LENGTH_SHORT).show();
		}

	}
}
