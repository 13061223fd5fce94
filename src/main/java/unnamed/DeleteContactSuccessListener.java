/*
 * Completes a contact delete after the server answers. It removes the row's item from the
 * fragment's sorted list and from the adapter's list, deletes the local friend record by the
 * selected number, and posts code 133 so the UI refreshes.
 */
package unnamed;

import com.android.volley.Response;
import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteContactSuccessListener implements Response.Listener {
	final DeleteContactResponseListener owner;
	private final int position;

	DeleteContactSuccessListener(DeleteContactResponseListener owner,
			int position) {
		this.owner = owner;
		this.position = position;
	}

	public final void onResponse(Object response) {
		String responseJson = (String) response;
		try {
			// The parse only checks that the body is JSON; malformed text throws and skips the
			// removal.
			new JSONObject(responseJson);
			// This is an exact string compare, so a body with spaces or extra fields counts as
			// failure and posts no message.
			if (responseJson.equals("{\"state\":\"success\"}")) {
				Object contact = EnterpriseContactFragment.getAdapter(owner.fragment).getItem(position);
				EnterpriseContactFragment.getSortedContacts(owner.fragment).remove(contact);
				EnterpriseContactFragment.getAdapter(owner.fragment).contacts.remove(contact);
				EnterpriseContactFragment.getFriendsListDao(owner.fragment).deleteByFriendNum(EnterpriseContactFragment.getSelectedNumber(owner.fragment));
				EnterpriseContactFragment.getHandler(owner.fragment).sendEmptyMessage(133);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
