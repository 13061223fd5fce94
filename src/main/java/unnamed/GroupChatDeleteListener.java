/*
 * Handles the confirm button of the group chat delete dialog: it removes the long-pressed entry
 * from the fragment's list, refreshes the adapter, deletes the matching row by id and then closes
 * the dialog.
 */
package unnamed;

import android.view.View;

import com.minebex.mpvideo.bean.ChatGroup;
import com.minebex.mpvideo.db.ChatGroupDao;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;

final class GroupChatDeleteListener implements View.OnClickListener {
    private final int position;
    final GroupChatItemLongClickListener outer;

    GroupChatDeleteListener(GroupChatItemLongClickListener groupChatItemLongClickListener, int position) {
        this.outer = groupChatItemLongClickListener;
        this.position = position;
    }

    
    @Override
    public final void onClick(View v) {
        // Reads the item before removing it, because remove(position) shifts the list and its id
        // is still needed for the database delete.
        ChatGroup item = GroupChatFragment.getChatGroups(this.outer.fragment).get(this.position);
        GroupChatFragment.getChatGroups(this.outer.fragment).remove(this.position);
        GroupChatFragment.getAdapter(this.outer.fragment).notifyDataSetChanged();
        int rowId = item.getId();
        // The DAO is created on the first delete, on "multivideo.db", and stored in the fragment
        // so later deletes reuse it.
        if (GroupChatFragment.getChatGroupDao(this.outer.fragment) == null) {
            GroupChatFragment.setChatGroupDao(this.outer.fragment, new ChatGroupDao(this.outer.fragment.getActivity(), "multivideo.db"));
        }

        // The row is deleted only after the list and adapter have already changed.
        GroupChatFragment.getChatGroupDao(this.outer.fragment).deleteById(Integer.toString(rowId));
        GroupChatFragment.getAlertDialog(this.outer.fragment).dismiss();
    }

    
}
