/*
 * Shows a toast saying no group-chat friends were added, but only for message code 200. Other
 * codes are ignored. The default Handler constructor binds it to the looper of the thread that
 * creates it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatContactFragment;

public final class EmptyGroupHandler extends Handler {

	final GroupChatContactFragment owner;

	public EmptyGroupHandler(GroupChatContactFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 200:
			Toast.makeText(owner.getActivity(), "没有添加群聊好友，无法发起群聊。", Toast.LENGTH_SHORT).show();
		default:
			break;
		}
	}
}
