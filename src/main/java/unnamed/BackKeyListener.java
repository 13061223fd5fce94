/*
 * Closes the dialog held in the owning VersionUpdater's dialogHolder when the back key arrives. It
 * returns true only for back, so back is consumed and every other key is left to the dialog's
 * normal handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {

	final VersionUpdater owner;

	BackKeyListener(VersionUpdater owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean handled = false;
		// onKey fires for both key down and key up.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			owner.dialogHolder.dismiss();
			handled = true;
		}

		return handled;
	}
}
