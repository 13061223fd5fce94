/*
 * Handles the server's reply to a state check before a group call. The reply string is parsed as
 * JSON, and its state and overTime fields choose the next step. With state "success" and overTime
 * "1", the video or voice invite screen opens according to callType. overTime "0" and state "fail"
 * become messages 157 and 154 to the fragment's click handler. Any other value shows an
 * unknown-error toast.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.minebex.mpvideo.activity.InviteFriendsActivity;
import com.minebex.mpvideo.activity.InviteFriendsActivityVoice;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;

public final class InviteStateResponseListener implements Response.Listener {

	private final String callType;

	final GroupChatFragment owner;

	public InviteStateResponseListener(GroupChatFragment owner, String callType) {
		this.owner = owner;
		this.callType = callType;

	}

	@Override
	public final void onResponse(Object response) {
		try {
			JSONObject json = new JSONObject((String) response);
			String state = json.getString("state");
			if ("success".equals(state)) {
				String overTime = json.getString("overTime");
				if ("1".equals(overTime)) {
					Intent intent;
					// callType "shipin" opens the video invite screen and "yuyin" the voice one;
					// any other type only shows a toast.
					if ("shipin".equals(this.callType)) {
						intent = new Intent(owner.getActivity(), InviteFriendsActivity.class);
						owner.startActivity(intent);
					} else if ("yuyin".equals(callType)) {
						intent = new Intent(owner.getActivity(), InviteFriendsActivityVoice.class);
						owner.startActivity(intent);
					} else {
						Toast.makeText(owner.getActivity(), "未知错误，请稍后重试", 1000)
								.show();
					}
				} else if ("0".equals(overTime)) {
					GroupChatFragment.getClickHandler(owner).sendEmptyMessage(157);
				} else {
					Toast.makeText(owner.getActivity(), "未知错误，请稍候重试", 1000)
							.show();

				}
			} else if ("fail".equals(state)) {
				GroupChatFragment.getClickHandler(owner).sendEmptyMessage(154);
			} else {
				Toast.makeText(owner.getActivity(), "未知错误，请稍候重试", 1000)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
