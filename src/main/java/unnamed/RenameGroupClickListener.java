/*
 * Renames a group chat from the fragment's name field. A non-empty entry becomes the group name,
 * is saved through the group DAO under the group id and is confirmed with a toast. The soft
 * keyboard is then hidden and the field loses focus, whether or not the name changed.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatContactFragment;

public final class RenameGroupClickListener implements View.OnClickListener {

    final GroupChatContactFragment fragment;

    public RenameGroupClickListener(GroupChatContactFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        String newName = GroupChatContactFragment.getNameEdit(this.fragment).getText().toString();
        // Only an empty string is refused; a name of spaces is still accepted.
        if (!newName.isEmpty()) {
            GroupChatContactFragment.setGroupName(this.fragment, newName);
            GroupChatContactFragment.getGroupDao(this.fragment).updateRoomNickname(GroupChatContactFragment.getGroupId(this.fragment), GroupChatContactFragment.getGroupName(this.fragment));
            Toast.makeText(this.fragment.getActivity(), "群聊名称修改成功", Toast.LENGTH_SHORT).show();
        }
        // With no focused view getCurrentFocus() returns null, so the call throws, the catch
        // returns and clearFocus is skipped.
        try {
            ((InputMethodManager) this.fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            GroupChatContactFragment.getNameEdit(this.fragment).clearFocus();
        } catch (Exception ex) {
            return;
        }
    }
}
