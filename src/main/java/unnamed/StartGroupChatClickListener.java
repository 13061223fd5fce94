/*
 * Starts a video group chat. It copies the bound mobile number and token from the setting
 * preferences into the fragment. It refuses with a toast when no number is bound, when the contact
 * list is empty or when it exceeds StoragePaths.maxVideoCallMembers. Otherwise it shows a progress
 * dialog and sends a login check. GroupChatLoginResponseListener and GroupChatLoginErrorListener
 * receive this object and reach the fragment through it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.minebex.mpvideo.common.AppContext;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatContactFragment;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

public final class StartGroupChatClickListener implements View.OnClickListener {
    final GroupChatContactFragment fragment;

    public StartGroupChatClickListener(GroupChatContactFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        SharedPreferences prefs = this.fragment.getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);

        GroupChatContactFragment.setCreatorName(this.fragment, prefs.getString("mobile", null));
        GroupChatContactFragment.setCreatorToken(this.fragment, prefs.getString("token", null));
        if ((GroupChatContactFragment.getCreatorName(this.fragment) == null) || (GroupChatContactFragment.getCreatorName(this.fragment).isEmpty())) {
            Toast.makeText(this.fragment.getActivity(), "未绑定手机号，无法进行群聊，请先绑定手机号。", Toast.LENGTH_SHORT).show();
            return;
        }
        // The limit test is strictly greater, so a list exactly at the limit is allowed; a null
        // list passes both tests and the request is sent.
        if ((GroupChatContactFragment.getContacts(this.fragment) != null) && (GroupChatContactFragment.getContacts(this.fragment).size() <= 0)) {
            Toast.makeText(this.fragment.getActivity(), "没有添加群聊好友，无法发起群聊。", Toast.LENGTH_SHORT).show();
        } else if ((GroupChatContactFragment.getContacts(this.fragment) != null) && (GroupChatContactFragment.getContacts(this.fragment).size() > StoragePaths.maxVideoCallMembers)) {
            Toast.makeText(this.fragment.getActivity(), "视频群聊最多同时邀请" + StoragePaths.maxVideoCallMembers + "个人。", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is stored in the fragment before the request, because both response
            // listeners dismiss it.
            GroupChatContactFragment.setProgressDialog(this.fragment, ProgressDialog.show(this.fragment.getActivity(), null, "列表加载中"));
            String url = StoragePaths.emptyPath + "userRegistController/ifLogining";
            // Number and token are appended as they are, without URL encoding, so characters such
            // as & in them would change the query.
            url = url + "?mobile=" + GroupChatContactFragment.getCreatorName(this.fragment) + "&token=" + GroupChatContactFragment.getCreatorToken(this.fragment);
            StringRequest request = new StringRequest(Request.Method.GET, url, new GroupChatLoginResponseListener(this), new GroupChatLoginErrorListener(this));
            AppContext.getInstance().getImageLoader().add(request);
        }
    }
}
