/*
 * Confirm-button handler for the delete dialog. It deletes the row at the position captured when
 * the dialog was built, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

public final class EnterpriseContactDeleteClickListener implements View.OnClickListener {
	final EnterpriseContactFragment fragment;
	private final int position;

	public EnterpriseContactDeleteClickListener(EnterpriseContactFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	public final void onClick(View v) {
		fragment.deleteItem(position);
		EnterpriseContactFragment.getConfirmDialog(fragment).dismiss();
	}
}
