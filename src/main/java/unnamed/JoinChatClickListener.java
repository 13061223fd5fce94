package unnamed;

import android.view.View;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatContactFragment;
import com.minebex.mpvideo.fragment.GroupChat.JoinChatFragment;

/**
 * Replaces the main frame with a new JoinChatFragment.
 */
public final class JoinChatClickListener implements View.OnClickListener {

	final GroupChatContactFragment owner;

	public JoinChatClickListener(GroupChatContactFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// A fresh fragment is built on every click, so no state carries over from an earlier join
		// screen.
		GroupChatContactFragment.setJoinFragment(this.owner, new JoinChatFragment());
		GroupChatContactFragment.setFragmentManager(this.owner, this.owner.getFragmentManager());
		// A FragmentTransaction can be committed only once, so a new one is begun on each click.
		GroupChatContactFragment.setTransaction(this.owner, GroupChatContactFragment.getFragmentManager(this.owner).beginTransaction());
		GroupChatContactFragment.getTransaction(this.owner).replace(R.id.main_frame, GroupChatContactFragment.getJoinFragment(this.owner));
		GroupChatContactFragment.getTransaction(this.owner).commit();
	}
}
