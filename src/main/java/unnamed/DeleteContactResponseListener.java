/*
 * Handles the server's permission-check reply before a contact delete and, when the reply allows
 * it, sends the delete. The reply's state, overTime and ifCompany fields decide which toast is
 * shown. Only a success reply with overTime "1" and no ifCompany field reaches the delete. That
 * path stores the user's mobile and the chosen row's number in the fragment, then queues a
 * DeleteContactRequest whose success and error listeners finish the job.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.minebex.mpvideo.bean.MobileContact;
import com.minebex.mpvideo.common.AppContext;
import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteContactResponseListener implements Response.Listener {
	final EnterpriseContactFragment fragment;
	/**
	 * The adapter row chosen for deletion. The success listener removes the item at this same
	 * position, so the list must not change while the request is pending.
	 */
	private final int position;

	public DeleteContactResponseListener(EnterpriseContactFragment fragment,
			int position) {
		this.fragment = fragment;
		this.position = position;
	}

	public final void onResponse(Object response) {
		// The dialog is dismissed before parsing, so even a reply that fails to parse clears the
		// spinner.
		if (EnterpriseContactFragment.getProgressDialog(fragment) != null) {
			EnterpriseContactFragment.getProgressDialog(fragment).dismiss();
		}
		try {
			JSONObject responseJson = new JSONObject((String) response);
			// A missing "state" or "overTime" key throws JSONException, which is only logged, so
			// the user sees no toast.
			String state = responseJson.getString("state");
			if ("success".equals(state)) {
				String overTime = responseJson.getString("overTime");
				if ("1".equals(overTime)) {
					try {
						String ifCompany = responseJson
								.getString("ifCompany");
						// If "ifCompany" is present, either value shows the no-enterprise-account
						// toast and no delete is sent.
						if ("1".equals(ifCompany)) {
							Toast.makeText(fragment.getActivity(), "您未开通企业账户，无法进行此操作",
									1000).show();
						} else {
							Toast.makeText(fragment.getActivity(), "您未开通企业账户，无法进行此操作",
									1000).show();
						}
					} catch (Exception e) {
						// Without an "ifCompany" field the contact is deleted on the server
						EnterpriseContactFragment.setContactName(fragment, EnterpriseContactFragment.getMobile(fragment));
						MobileContact contact = new MobileContact();
						contact = (MobileContact) EnterpriseContactFragment.getAdapter(fragment).getItem(position);
						EnterpriseContactFragment.setSelectedNumber(fragment, contact.getMobileContactNum());
						String requestUrl = new StringBuilder(String.valueOf(StoragePaths.emptyPath))
								.append("addressBook/deleteAddressBook")
								.toString();
						RequestQueue localRequest = AppContext
								.getInstance().getImageLoader();
						StringRequest deleteRequest = new DeleteContactRequest(
								this,
								1,
								requestUrl,
								new DeleteContactSuccessListener(this,
										position),
								new DeleteContactErrorListener(this));
						localRequest.add(deleteRequest);
						// Timeout of 10000 ms with one retry and a backoff multiplier of 1.0, so
						// the retry also waits 10 s.
						deleteRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
					}
				} else if ("0".equals(overTime)) {
					Toast.makeText(fragment.getActivity(), "您的帐号已过期，请重新开通",
							1000).show();
				} else {
					Toast.makeText(fragment.getActivity(), "未知错误，请稍候重试",
							1000).show();
				}
			} else {
				// "fail" means no permission; any other state shows the unknown-error toast.
				if ("fail".equals(state)) {
					Toast.makeText(fragment.getActivity(), "您没有此权限",
							1000).show();
				} else {
					Toast.makeText(fragment.getActivity(), "未知错误，请稍候重试",
							1000).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
