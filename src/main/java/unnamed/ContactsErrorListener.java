/*
 * Volley error callback holding an EnterpriseContactFragment; its body is empty, so a failed
 * request changes nothing in the fragment.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

public final class ContactsErrorListener implements Response.ErrorListener {
	
	final EnterpriseContactFragment fragment;
	
	public ContactsErrorListener(EnterpriseContactFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		
	}
}
