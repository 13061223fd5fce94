/*
 * Handles a failed login-check request from the group chat list's add icon. It shows a fixed short
 * toast on the fragment's activity, then closes the fragment's progress dialog.
 */
package unnamed;

import android.widget.Toast;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class AddIconInviteErrorListener implements Response.ErrorListener {
    /**
     * Kept so the callback can reach the fragment's activity and dialog when Volley delivers the
     * error.
     */
    final GroupChatFragment fragment;

    public AddIconInviteErrorListener(GroupChatFragment groupChatFragment) {
        this.fragment = groupChatFragment;
    }

    
    @Override
    public final void onErrorResponse(VolleyError error) {
        // Shows its toast directly instead of posting a message code to GroupChatHandler.
        Toast.makeText(this.fragment.getActivity(), "\u65E0\u6CD5\u94FE\u63A5\u5230\u670D\u52A1\u5668\uFF0C\u8BF7\u7A0D\u5019\u518D\u8BD5",
                Toast.LENGTH_SHORT).show();
        // The loading dialog is closed after the toast, and nothing is cleared on error.
        GroupChatFragment.getProgressDialog(this.fragment).dismiss();
    }
}
