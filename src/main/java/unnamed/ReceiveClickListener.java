/*
 * Accept handler on the invitation screen: it stops the ring, then creates and connects a
 * signalling client if the activity has none. If a client already exists, it instead asks that
 * client for the room type of the activity's room name.
 */
package unnamed;

import android.view.View;

import com.minebex.multivideo.LooperExecutor;
import com.minebex.multivideo.WebSocketRTCClient;
import com.minebex.xmpp.client.NotificationDetailsActivity;

import java.util.LinkedList;

import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;

/** Accepts the invitation: stops the ring and asks the signalling server for the room's type. */
public final class ReceiveClickListener implements View.OnClickListener {
    final NotificationDetailsActivity activity;

    public ReceiveClickListener(NotificationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NotificationDetailsActivity.getSoundPool(activity).stop(NotificationDetailsActivity.getSoundId(activity));
        if (NotificationDetailsActivity.getRtcClient(activity) == null) {
            WebSocketRTCClient rtcClient = new WebSocketRTCClient(activity, new LooperExecutor());
            LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
            MediaConstraints pcConstraints = new MediaConstraints();
            MediaConstraints videoConstraints = new MediaConstraints();
            // The client starts with an empty ICE server list and empty peer connection and video
            // constraints.
            rtcClient.setSignalingParameters(iceServers, pcConstraints, null, videoConstraints);
            // The address is read from the signalurl key of the UrlFile preferences, with a
            // built-in fallback when nothing is saved.
            rtcClient.connect(PrefsUtil.getString(activity, "UrlFile", "signalurl", "ws://203.0.113.10:8080/ws"));
            // Stored on the activity, so a later click takes the else branch and sends the room
            // type instead of connecting again.
            NotificationDetailsActivity.setRtcClient(activity, rtcClient);
        } else {
            NotificationDetailsActivity.getRtcClient(activity).sendRoomType(NotificationDetailsActivity.getRoomName(activity));
        }
    }
}
