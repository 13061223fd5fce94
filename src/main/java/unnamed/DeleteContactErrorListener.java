/*
 * Volley failure callback for the contact delete request. It posts code 134 to the fragment's
 * handler, which EnterpriseContactHandler treats as a failed delete.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

final class DeleteContactErrorListener implements Response.ErrorListener {
	final DeleteContactResponseListener owner;

	DeleteContactErrorListener(DeleteContactResponseListener owner) {
		this.owner = owner;
	}

	public final void onErrorResponse(VolleyError error) {
		EnterpriseContactFragment.getHandler(owner.fragment).sendEmptyMessage(134);
	}
}
