/*
 * Volley error callback for the add corner's login check. It posts message code 202 to the
 * fragment's click handler and closes the fragment's progress dialog.
 */
package unnamed;

import android.os.Message;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class AddCornerInviteErrorListener implements Response.ErrorListener {
    final GroupChatFragment fragment;

    public AddCornerInviteErrorListener(GroupChatFragment groupChatFragment) {
        this.fragment = groupChatFragment;
    }

    
    @Override
    public final void onErrorResponse(VolleyError error) {
        // A fresh Message is used each time, because a sent Message belongs to the queue.
        Message msg = new Message();
        // 202 routes the error toast through GroupChatHandler. The loading dialog is closed after
        // the message is queued.
        msg.what = 202;
        GroupChatFragment.getClickHandler(this.fragment).sendMessage(msg);
        GroupChatFragment.getProgressDialog(this.fragment).dismiss();
    }
}
