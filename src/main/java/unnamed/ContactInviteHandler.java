/*
 * Handler that reacts to status codes for the invite fragment. Codes 111 and 115 refresh the
 * invite list adapter, 201 shows a binding-conflict toast, 202 shows a cannot-reach-server toast,
 * and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.minebex.mpvideo.fragment.ContactInviteFragment;

public final class ContactInviteHandler extends Handler {
    final ContactInviteFragment fragment;

    public ContactInviteHandler(ContactInviteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 111:
                ContactInviteFragment.getAdapter(fragment).notifyDataSetChanged();
                return;

            case 201:
                Toast.makeText(fragment.getActivity(), "绑定冲突，请重新绑定", Toast.LENGTH_SHORT).show();
                return;
            case 115:
                // Code 115 leaves the switch and reaches the shared refresh below, so in effect it
                // behaves the same as 111.
                break;
            case 202:
                Toast.makeText(fragment.getActivity(), "无法链接到服务器，请稍候再试", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
        ContactInviteFragment.getAdapter(fragment).notifyDataSetChanged();
    }
}
