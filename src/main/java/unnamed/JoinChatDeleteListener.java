/*
 * Handles the confirm button of the join-chat delete dialog. It removes the long-pressed entry
 * from the fragment's list, refreshes the adapter, deletes the saved row by its id and closes the
 * dialog.
 */
package unnamed;

import android.view.View;

import com.minebex.mpvideo.bean.ChatGroup;
import com.minebex.mpvideo.db.ChatGroupDao;
import com.minebex.mpvideo.fragment.GroupChat.JoinChatFragment;

final class JoinChatDeleteListener implements View.OnClickListener {
    final JoinChatItemLongClickListener outer;
    private final int position;

    JoinChatDeleteListener(JoinChatItemLongClickListener joinChatItemLongClickListener, int position) {
        this.outer = joinChatItemLongClickListener;
        this.position = position;
    }

    
    @Override
    public final void onClick(View v) {
        // The item is read first because removing the position shifts later entries, and its id is
        // needed for the delete.
        ChatGroup item = JoinChatFragment.getChatGroups(this.outer.fragment).get(this.position);
        JoinChatFragment.getChatGroups(this.outer.fragment).remove(this.position);
        JoinChatFragment.getAdapter(this.outer.fragment).notifyDataSetChanged();
        int rowId = item.getId();
        // The DAO is created on the first delete on "multivideo.db" and then kept in the fragment
        // for reuse.
        if (JoinChatFragment.getChatGroupDao(this.outer.fragment) == null) {
            JoinChatFragment.setChatGroupDao(this.outer.fragment, new ChatGroupDao(this.outer.fragment.getActivity(), "multivideo.db"));
        }

        // The database delete runs after the in-memory list has already been changed.
        JoinChatFragment.getChatGroupDao(this.outer.fragment).deleteById(Integer.toString(rowId));
        JoinChatFragment.getAlertDialog(this.outer.fragment).dismiss();
    }

   
}
