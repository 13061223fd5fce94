/*
 * Opens a delete dialog when a saved join-chat entry is long-pressed. It stores a fresh dialog in
 * the fragment and gives its buttons listeners that close it, or delete the entry at the pressed
 * position.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.minebex.mpvideo.fragment.GroupChat.JoinChatFragment;

public final class JoinChatItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final JoinChatFragment fragment;

    public JoinChatItemLongClickListener(JoinChatFragment joinChatFragment) {
        this.fragment = joinChatFragment;
    }

    
    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each long press replaces the fragment's stored dialog, and both button listeners act on
        // that stored dialog.
        JoinChatFragment.setAlertDialog(this.fragment, (new AlertDialog.Builder(this.fragment.getActivity())).create());
        JoinChatFragment.getAlertDialog(this.fragment).show();
        // The content view is set after show(); the button lookups that follow depend on this
        // layout being in place.
        JoinChatFragment.getAlertDialog(this.fragment).getWindow().setContentView(com.cidtech.mpvideoenterprise.R.layout.deletechatdialog);
        View negativeButton = JoinChatFragment.getAlertDialog(this.fragment).getWindow().findViewById(com.cidtech.mpvideoenterprise.R.id.negativeButton);
        View positiveButton = JoinChatFragment.getAlertDialog(this.fragment).getWindow().findViewById(com.cidtech.mpvideoenterprise.R.id.positiveButton);
        negativeButton.setOnClickListener(new JoinChatCancelListener(this));
        positiveButton.setOnClickListener(new JoinChatDeleteListener(this, position));
        // Returning true consumes the long press.
        return true;
    }
}
