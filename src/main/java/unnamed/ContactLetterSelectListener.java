/*
 * Scrolls the contact list to the first entry of the letter picked on the index bar.
 */
package unnamed;

import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

public final class ContactLetterSelectListener implements LetterSelectListener {
	final EnterpriseContactFragment fragment;

	public ContactLetterSelectListener(EnterpriseContactFragment fragment) {
		this.fragment = fragment;
	}

	public final void onTouchingLetterChanged(String letter) {
		int selectedPosition;
		// Only the first character is used, so the letter must be non-empty. A null adapter or a
		// -1 position, meaning no section for that letter, leaves the list where it is.
		if (EnterpriseContactFragment.getAdapter(fragment) != null && (selectedPosition = EnterpriseContactFragment.getAdapter(fragment).getPositionForSection(letter.charAt(0))) != -1) {
			EnterpriseContactFragment.getListView(fragment).setSelection(selectedPosition);
		}
	}
}
