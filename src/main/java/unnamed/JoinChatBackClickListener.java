/*
 * Back handler of the join chat screen: it replaces the main_frame container with a new
 * GroupChatFragment. The new fragment, the fragment manager and the open transaction are kept on
 * JoinChatFragment through its static setters and read back through its getters.
 */
package unnamed;

import android.view.View;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;
import com.minebex.mpvideo.fragment.GroupChat.JoinChatFragment;

public final class JoinChatBackClickListener implements View.OnClickListener {
    final JoinChatFragment fragment;

    public JoinChatBackClickListener(JoinChatFragment joinChatFragment) {
        this.fragment = joinChatFragment;
    }

    
    @Override
    public final void onClick(View v) {
        // Each click makes a new GroupChatFragment and does not reuse an earlier one.
        JoinChatFragment.setGroupChatFragment(this.fragment, new GroupChatFragment());
        JoinChatFragment.setFragmentManager(this.fragment, this.fragment.getFragmentManager());
        JoinChatFragment.setTransaction(this.fragment, JoinChatFragment.getFragmentManager(this.fragment).beginTransaction());
        // The new fragment goes with the main_frame container id to the object stored through
        // setTransaction.
        JoinChatFragment.getTransaction(this.fragment).replace(com.cidtech.mpvideoenterprise.R.id.main_frame, JoinChatFragment.getGroupChatFragment(this.fragment));
        // No addToBackStack call comes before commit, so this replace is not recorded and the back
        // button does not undo it.
        JoinChatFragment.getTransaction(this.fragment).commit();
    }
}
