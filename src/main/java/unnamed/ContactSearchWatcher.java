package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

public final class ContactSearchWatcher implements TextWatcher {
	final EnterpriseContactFragment fragment;

	public ContactSearchWatcher(EnterpriseContactFragment fragment) {
		this.fragment = fragment;
	}

	public final void afterTextChanged(Editable paramEditable) {
	}

	public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
	}

	/**
	 * Runs on every change with the full current text, so clearing the field filters with an empty
	 * string.
	 */
	public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
		fragment.filterContacts(paramCharSequence.toString());
	}
}
