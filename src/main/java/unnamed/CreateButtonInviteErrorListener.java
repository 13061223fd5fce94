/*
 * Error callback for the check made by the group chat start button: it asks the fragment's click
 * handler for its failure toast and then closes the progress dialog.
 */
package unnamed;

import android.os.Message;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CreateButtonInviteErrorListener implements Response.ErrorListener {
    final GroupChatFragment fragment;

    public CreateButtonInviteErrorListener(GroupChatFragment groupChatFragment) {
        this.fragment = groupChatFragment;
    }

    
    @Override
    public final void onErrorResponse(VolleyError error) {
        Message msg = new Message();
        // 202 goes to GroupChatHandler for the toast. Settings stay untouched on error.
        msg.what = 202;
        GroupChatFragment.getClickHandler(this.fragment).sendMessage(msg);
        // Also dismissed here, so a failed request does not leave the loading dialog open.
        GroupChatFragment.getProgressDialog(this.fragment).dismiss();
    }
}
