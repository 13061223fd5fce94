/*
 * Joins the room of a tapped saved chat entry. It uses the same connect-or-send steps as the
 * confirm button, but takes the room name from the saved ChatGroup rather than from the text
 * field.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.minebex.mpvideo.fragment.GroupChat.JoinChatFragment;
import com.minebex.multivideo.LooperExecutor;
import com.minebex.multivideo.WebSocketRTCClient;

import java.util.LinkedList;

import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;

public final class JoinChatItemClickListener implements AdapterView.OnItemClickListener {
    final JoinChatFragment fragment;

    public JoinChatItemClickListener(JoinChatFragment joinChatFragment) {
        this.fragment = joinChatFragment;
    }

    
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Without a bound mobile number the tap only shows a toast asking to bind one.
        if (JoinChatFragment.getMobile(this.fragment) == null) {
            Toast.makeText(this.fragment.getActivity(), "请先绑定手机号", Toast.LENGTH_SHORT).show();
        } else if (position < JoinChatFragment.getChatGroups(this.fragment).size() && position >= 0) {
            JoinChatFragment.setRoomName(this.fragment, JoinChatFragment.getChatGroups(this.fragment).get(position).getRoomname());
            // A saved entry with a null or empty room name gets the same "please enter room
            // number" toast as the text field. No phone-format check is done on this path.
            if (JoinChatFragment.getRoomName(this.fragment) != null && !JoinChatFragment.getRoomName(this.fragment).isEmpty()) {
                if (!JoinChatFragment.getRoomName(this.fragment).equals(JoinChatFragment.getMobile(this.fragment))) {
                    // On the first join the client is created and connected without calling
                    // sendRoomType here. Later taps reuse the client and send the stored room
                    // name.
                    if (JoinChatFragment.getWebSocketClient(this.fragment) == null) {
                        JoinChatFragment.setWebSocketClient(this.fragment, new WebSocketRTCClient(this.fragment, new LooperExecutor()));
                        LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<PeerConnection.IceServer>();
                        MediaConstraints pcConstraints = new MediaConstraints();
                        MediaConstraints otherConstraints = new MediaConstraints();
                        JoinChatFragment.getWebSocketClient(this.fragment).setSignalingParameters(iceServers, pcConstraints, null, otherConstraints);
                        // The signaling URL comes from PrefsUtil under "UrlFile"/"signalurl", with
                        // the ws address as the last argument.
                        JoinChatFragment.getWebSocketClient(this.fragment).connect(PrefsUtil.getString(this.fragment.getActivity(), "UrlFile", "signalurl", "ws://203.0.113.10:8080/ws"));
                    } else {
                        JoinChatFragment.getWebSocketClient(this.fragment).sendRoomType(JoinChatFragment.getRoomName(this.fragment));
                    }
                } else {
                    Toast.makeText(this.fragment.getActivity(), "不能加入自己绑定的手机号", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.fragment.getActivity(), "请输入房间号", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
