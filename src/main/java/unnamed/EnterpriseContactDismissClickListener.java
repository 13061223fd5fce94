/*
 * Cancel-button handler that only dismisses the fragment's confirm dialog and leaves the contact
 * list untouched.
 */
package unnamed;

import android.view.View;

import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

public final class EnterpriseContactDismissClickListener implements View.OnClickListener {
	final EnterpriseContactFragment fragment;

	public EnterpriseContactDismissClickListener(EnterpriseContactFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		EnterpriseContactFragment.getConfirmDialog(fragment).dismiss();
	}
}
