/*
 * Handles the cancel button of the join-chat delete dialog: it only dismisses the dialog stored in
 * the fragment.
 */
package unnamed;

import android.view.View;

import com.minebex.mpvideo.fragment.GroupChat.JoinChatFragment;

final class JoinChatCancelListener implements View.OnClickListener {
    final JoinChatItemLongClickListener outer;

    JoinChatCancelListener(JoinChatItemLongClickListener joinChatItemLongClickListener) {
        this.outer = joinChatItemLongClickListener;
    }

    
    @Override
    public final void onClick(View v) {
        JoinChatFragment.getAlertDialog(this.outer.fragment).dismiss();
    }

    
}
