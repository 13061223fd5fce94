/*
 * Item click handler that flips the selected flag of the contact at the tapped position in
 * GroupChatContactFragment's list and then refreshes that fragment's adapter.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.minebex.mpvideo.bean.GroupChatContact;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatContactFragment;

/**
 * Toggles the selection flag of a tapped group chat contact.
 */
public final class GroupChatContactToggleListener implements AdapterView.OnItemClickListener {

	final GroupChatContactFragment owner;

	public GroupChatContactToggleListener(GroupChatContactFragment owner) {
		this.owner = owner;
	}

	/**
	 * The position indexes the contact list directly, so the adapter must show the contacts in
	 * that same order.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((GroupChatContact) GroupChatContactFragment.getContacts(owner).get(position))
				.setSelected(!((GroupChatContact) GroupChatContactFragment.getContacts(owner).get(position)).isSelected());
		// Redraws the list so the new selection state shows.
		GroupChatContactFragment.getContactAdapter(owner).notifyDataSetChanged();
	}
}
