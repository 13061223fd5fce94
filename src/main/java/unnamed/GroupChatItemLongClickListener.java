/*
 * Opens a delete dialog when a group chat list entry is long-pressed. It stores the dialog in the
 * fragment and wires its cancel and confirm buttons to listeners that reach that stored dialog
 * through this object's fragment field.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;

public final class GroupChatItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GroupChatFragment fragment;

    public GroupChatItemLongClickListener(GroupChatFragment groupChatFragment) {
        this.fragment = groupChatFragment;
    }

    
    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A new dialog is built on every long press and replaces the fragment's stored one, so the
        // button listeners always dismiss the current dialog.
        GroupChatFragment.setAlertDialog(this.fragment, (new AlertDialog.Builder(this.fragment.getActivity())).create());
        GroupChatFragment.getAlertDialog(this.fragment).show();
        // The custom layout is set after show(), and the two buttons are looked up in it. If
        // findViewById ran before this, it would not find them.
        GroupChatFragment.getAlertDialog(this.fragment).getWindow().setContentView(com.cidtech.mpvideoenterprise.R.layout.deletechatdialog);
        View negativeButton = GroupChatFragment.getAlertDialog(this.fragment).getWindow().findViewById(com.cidtech.mpvideoenterprise.R.id.negativeButton);
        View positiveButton = GroupChatFragment.getAlertDialog(this.fragment).getWindow().findViewById(com.cidtech.mpvideoenterprise.R.id.positiveButton);
        negativeButton.setOnClickListener(new GroupChatCancelListener(this));
        // The pressed position is captured now and used later as the list index to remove.
        positiveButton.setOnClickListener(new GroupChatDeleteListener(this, position));
        // Returning true consumes the long press.
        return true;
    }
}
