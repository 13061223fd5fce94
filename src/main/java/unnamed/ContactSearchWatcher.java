/*
 * Filters the enterprise contact list while the user types in the search box. Only onTextChanged
 * acts, and it passes the whole current text, so each keystroke, deletion or paste triggers a full
 * re-filter.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

public final class ContactSearchWatcher implements TextWatcher {
	final EnterpriseContactFragment fragment;

	public ContactSearchWatcher(EnterpriseContactFragment fragment) {
		this.fragment = fragment;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence text, int start, int before, int count) {
		fragment.filterContacts(text.toString());
	}
}
