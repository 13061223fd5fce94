/*
 * Joins a chat room from the typed room name. Checks run in this order: a bound mobile number, a
 * non-empty name, a valid phone format, and a name different from the user's own number. Each
 * failed check shows its own toast and stops.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.minebex.mpvideo.fragment.GroupChat.JoinChatFragment;
import com.minebex.multivideo.LooperExecutor;
import com.minebex.multivideo.WebSocketRTCClient;

import java.util.LinkedList;

import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;

public final class JoinChatConfirmListener implements View.OnClickListener {
    final JoinChatFragment fragment;

    public JoinChatConfirmListener(JoinChatFragment joinChatFragment) {
        this.fragment = joinChatFragment;
    }

  
    @Override
    public final void onClick(View v) {
        // With no bound number, nothing else is read; the user is asked to bind a phone number
        // first.
        if (JoinChatFragment.getMobile(this.fragment) == null) {
            Toast.makeText(this.fragment.getActivity(), "请先绑定手机号", 1000).show();
        } else {
            // The typed text is stored in the fragment, so later checks and sendRoomType all read
            // that stored value.
            JoinChatFragment.setRoomName(this.fragment, JoinChatFragment.getRoomEditText(this.fragment).getText().toString());
            if (JoinChatFragment.getRoomName(this.fragment) != null && !JoinChatFragment.getRoomName(this.fragment).isEmpty()) {
                // For example, an empty field gives "please enter room number", a malformed number
                // gives "please enter a correct phone number", and the user's own number gives
                // "cannot join your own bound number".
                if (JoinChatFragment.isValidPhone(JoinChatFragment.getRoomName(this.fragment))) {
                    if (!JoinChatFragment.getRoomName(this.fragment).equals(JoinChatFragment.getMobile(this.fragment))) {
                        // The first join builds the client and only connects. sendRoomType is
                        // called here only when a client already exists from an earlier click.
                        if (JoinChatFragment.getWebSocketClient(this.fragment) == null) {
                            JoinChatFragment.setWebSocketClient(this.fragment, new WebSocketRTCClient(this.fragment, new LooperExecutor()));
                            // Signaling parameters start with an empty ICE server list, empty
                            // constraint sets and null for the third argument.
                            LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<PeerConnection.IceServer>();
                            MediaConstraints pcConstraints = new MediaConstraints();
                            MediaConstraints otherConstraints = new MediaConstraints();
                            JoinChatFragment.getWebSocketClient(this.fragment).setSignalingParameters(iceServers, pcConstraints, null, otherConstraints);
                            // The signaling URL is looked up through PrefsUtil under
                            // "UrlFile"/"signalurl", with the ws address as the last argument.
                            JoinChatFragment.getWebSocketClient(this.fragment).connect(PrefsUtil.getString(this.fragment.getActivity(), "UrlFile", "signalurl", "ws://203.0.113.10:8080/ws"));
                        } else {
                            JoinChatFragment.getWebSocketClient(this.fragment).sendRoomType(JoinChatFragment.getRoomName(this.fragment));
                        }
                    } else {
                        Toast.makeText(this.fragment.getActivity(), "不能加入自己绑定的手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this.fragment.getActivity(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.fragment.getActivity(), "请输入房间号", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
