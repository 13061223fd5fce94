/*
 * Scrolls the invite list to the first contact under the letter touched on the side index.
 */
package unnamed;

import com.minebex.mpvideo.fragment.ContactInviteFragment;

//字母索引
public final class ContactLetterIndexListener implements LetterSelectListener {

	final ContactInviteFragment owner;

	public ContactLetterIndexListener(ContactInviteFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onTouchingLetterChanged(String letter) {
		// Touches that arrive before the adapter exists are ignored.
		if (ContactInviteFragment.getAdapter(owner) != null) {
			// Only the first character is looked up. A result of -1 means no contact falls under
			// that letter, and the list stays where it is.
			int position = ContactInviteFragment.getAdapter(owner).getPositionForSection(letter.charAt(0));
			if (position != -1) {
				ContactInviteFragment.getListView(owner).setSelection(position);
			}
		}
	}
}
