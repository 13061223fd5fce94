/*
 * Success callback of that check: an answer with state yes opens InviteFriendsActivity; any other
 * answer sends message 201 to the fragment's click handler and clears the fragment's settings.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.minebex.mpvideo.activity.InviteFriendsActivity;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;
import com.android.volley.Response;

/** Answer to the login check made by the start button (btn_createchat_groupchat) of the group chat list. */
public final class CreateButtonInviteResponseListener implements Response.Listener {
    final GroupChatFragment fragment;

    public CreateButtonInviteResponseListener(GroupChatFragment groupChatFragment) {
        this.fragment = groupChatFragment;
    }

    
    @Override
    public final void onResponse(Object response) {
        // Exact text match on the body. Anything else is treated as refusal.
        if (((String) response).equals("{\"state\":\"yes\"}")) {
            // The dialog is closed before the invite screen starts, just as the else branch closes
            // it before clearing.
            GroupChatFragment.getProgressDialog(this.fragment).dismiss();
            Intent intent = new Intent(this.fragment.getActivity(), InviteFriendsActivity.class);
            this.fragment.startActivity(intent);
        } else {
            Message msg = new Message();
            // 201 asks GroupChatHandler for its toast. Settings are cleared after the loading
            // dialog closes.
            msg.what = 201;
            GroupChatFragment.getClickHandler(this.fragment).sendMessage(msg);
            GroupChatFragment.getProgressDialog(this.fragment).dismiss();
            this.fragment.clearSettings();
        }
    }
}
