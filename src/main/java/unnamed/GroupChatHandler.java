/*
 * Turns numeric status messages for the group chat fragment into user-facing toasts. Two codes
 * also open the fragment's no-permission dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;

public final class GroupChatHandler extends Handler {
    final GroupChatFragment fragment;

    public GroupChatHandler(GroupChatFragment groupChatFragment) {
        this.fragment = groupChatFragment;
    }

    
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes 154 (no permission) and 157 (account expired, please reactivate) show a toast plus
        // the no-permission dialog. Codes 155 (poor network) and 202 (cannot reach server) show
        // only a toast, as does 201 (binding conflict, rebind). Any other what value is ignored.
        switch (msg.what) {
            case 154:
                Toast.makeText(fragment.getActivity(), "您没有此权限", 1000).show();
                GroupChatFragment.showNoPowerDialog(fragment);
                break;
            case 155:
                Toast.makeText(fragment.getActivity(), "网络连接不畅，请稍后再试", 1000)
                        .show();
                break;
            case 157:
                Toast.makeText(fragment.getActivity(), "您的帐号已过期，请重新开通", 1000).show();
                GroupChatFragment.showNoPowerDialog(fragment);
                break;
            case 201:
                Toast.makeText(fragment.getActivity(), "绑定冲突，请重新绑定", Toast.LENGTH_SHORT).show();
                break;
            case 202:
                Toast.makeText(fragment.getActivity(), "无法链接到服务器，请稍候再试", Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }
}
