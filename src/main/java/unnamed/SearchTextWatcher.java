/*
 * Refilters the contact list on each edit of the search box by passing the whole current text to
 * the fragment's filterContacts.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.minebex.mpvideo.fragment.ContactInviteFragment;

public final class SearchTextWatcher implements TextWatcher {

	final ContactInviteFragment owner;

	public SearchTextWatcher(ContactInviteFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count,
										int after) {
	}

	/**
	 * This runs during the change rather than after it, and the text already holds the new
	 * content, so clearing the box passes an empty string.
	 */
	@Override
	public final void onTextChanged(CharSequence text, int start, int before,
									int count) {
		owner.filterContacts(text.toString());
	}
}
