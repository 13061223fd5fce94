/*
 * Opens the contact screen for a tapped chat group. The tapped row's group id and room nickname
 * build a new GroupChatContactFragment, which replaces whatever is in the main frame. The new
 * fragment, the fragment manager and the transaction are each stored back on the GroupChatFragment
 * through its static setters before the commit.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatContactFragment;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;

public final class ChatGroupItemClickListener implements AdapterView.OnItemClickListener {

	final GroupChatFragment owner;

	public ChatGroupItemClickListener(GroupChatFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside 0..size-1 are ignored, so a list of three groups reacts only to taps
		// at 0, 1 and 2.
		if (position < GroupChatFragment.getChatGroups(owner).size() && position >= 0) {

			GroupChatFragment.setContactFragment(owner,
					(GroupChatContactFragment) GroupChatContactFragment.newInstance(GroupChatFragment.getChatGroups(owner)
							.get(position).getId(), GroupChatFragment.getChatGroups(owner)
							.get(position).getRoomnickname()));
			GroupChatFragment.setFragmentManager(owner, owner.getFragmentManager());
			GroupChatFragment.setTransaction(owner, GroupChatFragment.getFragmentManager(owner).beginTransaction());
			GroupChatFragment.getTransaction(owner)
					.replace(R.id.main_frame, GroupChatFragment.getContactFragment(owner));
			// No back-stack entry is added, so back does not undo this replace.
			GroupChatFragment.getTransaction(owner).commit();
		}

	}
}
