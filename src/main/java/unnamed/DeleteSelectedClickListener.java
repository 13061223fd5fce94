/*
 * Removes every selected contact from the group being edited. It then saves the remaining list
 * through the group DAO and refreshes the list view, or shows a toast when nothing was selected.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.minebex.mpvideo.bean.GroupChatContact;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatContactFragment;

public final class DeleteSelectedClickListener implements View.OnClickListener {

	final GroupChatContactFragment owner;

	public DeleteSelectedClickListener(GroupChatContactFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		boolean removed = false;
		// The loop walks from the end, so removing index i does not shift entries that are still
		// to be checked. contacts and contactBeans lose the same index, so the two lists must stay
		// parallel. For example, with selections at 1 and 3 of five, index 3 goes first and index
		// 1 still points at the same entry.
		for (int i = GroupChatContactFragment.getContacts(owner).size() - 1; i >= 0; --i) {
			if (((GroupChatContact) GroupChatContactFragment.getContacts(owner).get(i)).isSelected()) {
				GroupChatContactFragment.getContacts(owner).remove(i);
				GroupChatContactFragment.getContactBeans(owner).remove(i);
				removed = true;
			}
		}
		if (removed) {
			GroupChatContactFragment.getGroupDao(owner).updateFriends(GroupChatContactFragment.getGroupId(owner), GroupChatContactFragment.getContactBeans(owner));
			GroupChatContactFragment.getContactAdapter(owner).notifyDataSetChanged();
		} else {
			Toast.makeText(owner.getActivity(), "没有选择要删除的群聊用户，请点击用户头像，选中要删除的用户进行删除。", Toast.LENGTH_SHORT).show();
		}

	}
}
