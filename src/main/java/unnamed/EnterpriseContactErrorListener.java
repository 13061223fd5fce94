/*
 * Volley error callback for the enterprise contact screen. It hides the progress dialog and shows
 * a toast saying the network is poor and to try again later.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

public final class EnterpriseContactErrorListener implements Response.ErrorListener {
	final EnterpriseContactFragment fragment;

	public EnterpriseContactErrorListener(EnterpriseContactFragment fragment) {
		this.fragment = fragment;
	}

	public final void onErrorResponse(VolleyError error) {
		// The null check covers the case where no progress dialog has been created yet.
		if (EnterpriseContactFragment.getProgressDialog(fragment) != null) {
			EnterpriseContactFragment.getProgressDialog(fragment).dismiss();
		}
		Toast.makeText(fragment.getActivity(), "网络连接不畅，请稍后再试", 1000).show();
	}
}
