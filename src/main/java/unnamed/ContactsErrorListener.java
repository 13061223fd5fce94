package unnamed;

import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

/**
 * Errors are ignored. The contact lists stay as they were.
 */
public final class ContactsErrorListener implements ErrorListener {
	
	final EnterpriseContactFragment fragment;
	
	public ContactsErrorListener(EnterpriseContactFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(RequestError error) {
		
	}
}
