/*
 * Handles the add icon's login-check reply the same way the add corner's listener does. The exact
 * success body opens InviteFriendsActivity from the fragment. Any other body posts code 201 to the
 * fragment's click handler and then clears the fragment's settings.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.minebex.mpvideo.activity.InviteFriendsActivity;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;
import com.android.volley.Response;

/** Answer to the login check made by the add icon (iv_addgroupchat_groupchat) of the group chat list. */
public final class AddIconInviteResponseListener implements Response.Listener {
    /**
     * Kept so the callback can reach the fragment's dialog, handler and settings after the request
     * returns.
     */
    final GroupChatFragment fragment;

    public AddIconInviteResponseListener(GroupChatFragment groupChatFragment) {
        this.fragment = groupChatFragment;
    }    

    
    @Override
    public final void onResponse(Object response) {
        // Success only on exactly this body. Extra spaces, other keys or other key order all count
        // as failure.
        if (((String) response).equals("{\"state\":\"yes\"}")) {
            // The loading dialog is closed on both branches before anything else is shown.
            GroupChatFragment.getProgressDialog(this.fragment).dismiss();
            // getActivity() must not be null here, so the fragment has to be attached when the
            // reply arrives.
            Intent intent = new Intent(this.fragment.getActivity(), InviteFriendsActivity.class);
            this.fragment.startActivity(intent);
        } else {
            // A new Message each time, since a sent Message belongs to the queue.
            Message msg = new Message();
            // 201 makes GroupChatHandler show its toast. Settings are then cleared on the
            // fragment.
            msg.what = 201;
            GroupChatFragment.getClickHandler(this.fragment).sendMessage(msg);
            GroupChatFragment.getProgressDialog(this.fragment).dismiss();
            this.fragment.clearSettings();
        }
    }


}
