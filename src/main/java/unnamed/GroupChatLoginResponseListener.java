/*
 * Handles the login check response for a video group chat. Only a body exactly equal to
 * {"state":"yes"} counts as success. Success closes the progress dialog and then either signals
 * the fragment's handler, when the contact list is empty, or starts CreateChatActivity as
 * initiator. Any other body shows a binding-conflict toast, closes the dialog and clears the
 * fragment's settings.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.Toast;

import com.minebex.mpvideo.activity.CreateChatActivity;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatContactFragment;

import java.io.Serializable;
import com.android.volley.Response;

final class GroupChatLoginResponseListener implements Response.Listener {

    final StartGroupChatClickListener owner;

    GroupChatLoginResponseListener(StartGroupChatClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Object response) {
        String result = (String) response;
        // This is plain string equality, so extra whitespace or a different key order is treated
        // as failure.
        if (result.equals("{\"state\":\"yes\"}")) {
            GroupChatContactFragment.getProgressDialog(this.owner.fragment).dismiss();
            // A null contact list fails this test and goes on to the activity launch.
            if ((GroupChatContactFragment.getContacts(this.owner.fragment) != null) && (GroupChatContactFragment.getContacts(this.owner.fragment).size() <= 0)) {
                GroupChatContactFragment.getProgressDialog(this.owner.fragment).dismiss();
                Message message = new Message();
                // What code 200 = an empty contact list means is up to the fragment's handler.
                message.what = 200;
                GroupChatContactFragment.getChatHandler(this.owner.fragment).sendMessage(message);
            } else {
                Intent intent = new Intent(this.owner.fragment.getActivity(), CreateChatActivity.class);
                // The signalling address comes from the UrlFile preferences under the key
                // signalurl, with a built-in default.
                intent.setData(Uri.parse(PrefsUtil.getString(this.owner.fragment.getActivity(), "UrlFile", "signalurl", "ws://203.0.113.10:8080/ws")));
                intent.putExtra("EXTRA_ROOMNAME", GroupChatContactFragment.getCreatorName(this.owner.fragment));
                intent.putExtra("EXTRA_ROOMNICKNAME", GroupChatContactFragment.getGroupName(this.owner.fragment));
                intent.putExtra("EXTRA_ISINITIATOR", true);
                intent.putExtra("EXTRA_BITRATE", 140);
                intent.putExtra("EXTRA_HWCODEC", true);
                intent.putExtra("EXTRA_GROUPCHATID", GroupChatContactFragment.getGroupId(this.owner.fragment));
                // The contact list is cast to Serializable for the extra, so its runtime type must
                // implement Serializable or the cast throws.
                intent.putExtra("EXTRA_CALLCONTACTS", (Serializable) GroupChatContactFragment.getContacts(this.owner.fragment));
                this.owner.fragment.startActivity(intent);
            }
        } else {
            Toast.makeText(this.owner.fragment.getActivity(), "绑定冲突，请重新绑定", Toast.LENGTH_SHORT).show();
            GroupChatContactFragment.getProgressDialog(this.owner.fragment).dismiss();
            this.owner.fragment.clearSettings();
        }
    }
}
