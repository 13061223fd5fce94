package unnamed;

import android.widget.Toast;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatContactFragment;

/**
 * Any request error shows a toast and closes the dialog shown before the request.
 */
final class GroupChatLoginErrorListener implements ErrorListener {

    final StartGroupChatClickListener owner;

    GroupChatLoginErrorListener(StartGroupChatClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(RequestError error) {
        Toast.makeText(this.owner.fragment.getActivity(), "无法链接到服务器，请稍候再试", Toast.LENGTH_SHORT).show();
        GroupChatContactFragment.getProgressDialog(this.owner.fragment).dismiss();
    }
}
