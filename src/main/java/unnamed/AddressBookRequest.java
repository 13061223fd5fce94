/*
 * A string request that sends the fragment's mobile number as its single form parameter, "mobile".
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

import java.util.HashMap;
import java.util.Map;

public final class AddressBookRequest extends StringRequest {
	final EnterpriseContactFragment fragment;

	public AddressBookRequest(EnterpriseContactFragment fragment, int method,
			String requestUrl, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(method, requestUrl, listener, errorListener);
		this.fragment = fragment;
	}

	protected final Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		// Read from the fragment each time Volley builds the body, which it does for POST or PUT.
		// A GET request sends no params.
		map.put("mobile", EnterpriseContactFragment.getMobile(fragment));
		return map;
	}
}
