/*
 * Button handler that closes the AlertDialog passed to its constructor, for a dialog shown from
 * GroupChatFragment.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;

public final class DialogConfirmListener implements View.OnClickListener {

	private final AlertDialog dialog;

	public DialogConfirmListener(GroupChatFragment owner, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
