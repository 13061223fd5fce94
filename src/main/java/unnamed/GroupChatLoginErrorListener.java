/*
 * Volley error callback for the login check sent by StartGroupChatClickListener: it shows a
 * could-not-connect toast and dismisses the progress dialog that the click handler opened before
 * sending.
 */
package unnamed;

import android.widget.Toast;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatContactFragment;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class GroupChatLoginErrorListener implements Response.ErrorListener {

    final StartGroupChatClickListener owner;

    GroupChatLoginErrorListener(StartGroupChatClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(this.owner.fragment.getActivity(), "无法链接到服务器，请稍候再试", Toast.LENGTH_SHORT).show();
        GroupChatContactFragment.getProgressDialog(this.owner.fragment).dismiss();
    }
}
