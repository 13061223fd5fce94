/*
 * Handles the cancel button of the delete dialog opened by a long press in the group chat list: it
 * closes the dialog and leaves the list and database untouched.
 */
package unnamed;

import android.view.View;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;

final class GroupChatCancelListener implements View.OnClickListener {
    /**
     * Gives access to the fragment, which holds the dialog this button belongs to.
     */
    final GroupChatItemLongClickListener outer;

    GroupChatCancelListener(GroupChatItemLongClickListener groupChatItemLongClickListener) {
        this.outer = groupChatItemLongClickListener;
    }

    
    @Override
    public final void onClick(View v) {
        GroupChatFragment.getAlertDialog(this.outer.fragment).dismiss();
    }

    
}
