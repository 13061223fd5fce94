/*
 * POST request that deletes contacts on the server, sending the owner fragment's contact name as
 * "mobileA" and its selected number as "mobiles".
 */
package unnamed;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

import java.util.HashMap;
import java.util.Map;

final class DeleteContactRequest extends StringRequest {
	final DeleteContactResponseListener owner;

	DeleteContactRequest(DeleteContactResponseListener owner, int method,
			String requestUrl, Response.Listener listener,
			Response.ErrorListener errorListener) {
		// The method is always POST, and the method argument is not used.
		super(Request.Method.POST, requestUrl, listener, errorListener);
		this.owner = owner;
	}

	/**
	 * The values are read from fragment state when Volley builds the body, not at construction, so
	 * both must be set before the request is queued; DeleteContactResponseListener sets them just
	 * before it adds this request.
	 */
	protected final Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobileA", EnterpriseContactFragment.getContactName(owner.fragment));
		map.put("mobiles", EnterpriseContactFragment.getSelectedNumber(owner.fragment));
		Log.i("````", EnterpriseContactFragment.getSelectedNumber(owner.fragment));
		return map;
	}
}
