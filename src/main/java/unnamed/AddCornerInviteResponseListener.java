/*
 * Handles the server's reply to the add corner's login check. The exact success body closes the
 * progress dialog and opens InviteFriendsActivity. Any other body posts code 201 to the fragment's
 * click handler, closes the dialog and calls clearSettings on the fragment.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.minebex.mpvideo.activity.InviteFriendsActivity;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;
import com.android.volley.Response;

/** Answer to the login check made by the add corner around that icon (rl_addgroupchat_groupchat). */
public final class AddCornerInviteResponseListener implements Response.Listener {
    /**
     * The fragment whose dialog, handler and settings both branches act on.
     */
    final GroupChatFragment fragment;

    public AddCornerInviteResponseListener(GroupChatFragment groupChatFragment) {
        this.fragment = groupChatFragment;
    }

    
    /**
     * The response must be a String; a request that delivers another type would throw
     * ClassCastException at the cast.
     */
    @Override
    public final void onResponse(Object response) {
        // Only this exact text counts as success. Any other response, including formatting
        // differences, takes the failure path.
        if (((String) response).equals("{\"state\":\"yes\"}")) {
            GroupChatFragment.getProgressDialog(this.fragment).dismiss();
            // The fragment must still be attached when the reply arrives, since the intent is
            // built from its activity.
            Intent intent = new Intent(this.fragment.getActivity(), InviteFriendsActivity.class);
            // On success the invite screen opens from the fragment.
            this.fragment.startActivity(intent);
        } else {
            Message msg = new Message();
            // Same failure handling as the other invite listeners: toast code 201, close loading,
            // clear settings.
            msg.what = 201;
            GroupChatFragment.getClickHandler(this.fragment).sendMessage(msg);
            GroupChatFragment.getProgressDialog(this.fragment).dismiss();
            this.fragment.clearSettings();
        }
    }
}
