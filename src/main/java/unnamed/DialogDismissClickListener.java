/*
 * Closes the given AlertDialog when the attached view is clicked. The GroupChatFragment reference
 * is kept but is not read by the click.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;

public final class DialogDismissClickListener implements View.OnClickListener {

	private final AlertDialog dialog;

	final GroupChatFragment owner;

	public DialogDismissClickListener(GroupChatFragment owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;

	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
