/*
 * A scripted call participant for the call tests, built on the app's own WebSocketRTCClient and
 * PeerConnectionClient. The constructor connects, waits for the channel to open, then sends status
 * and hello. From then on, signalling callbacks drive the peer connections, and onLocalDescription
 * sends each answer or offer back through the client. Events the tests check are appended to log.
 * await polls that log through has until a matching prefix appears or TestEnv.waitFor gives up.
 */
package com.minebex.mpvideo.activity;

import com.minebex.multivideo.LooperExecutor;
import com.minebex.multivideo.PeerConnectionClient;
import com.minebex.multivideo.WebSocketRTCClient;

import org.json.JSONArray;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.TestEnv;

import static org.junit.Assert.assertTrue;

/**
 * Another participant of a call: the test's own signalling client with its own peer connections.
 * It answers offers; as a host it offers to whoever joins. Events are logged as "kind:detail".
 */
class CallPeer implements WebSocketRTCClient.SignalingEvents, PeerConnectionClient.PeerConnectionEvents {
    /**
     * this object receives the signalling events directly and, through pc, the peer connection
     * events.
     */
    final WebSocketRTCClient client = new WebSocketRTCClient(this, new LooperExecutor());
    final PeerConnectionClient pc;
    /**
     * Callbacks append to this list from other threads while the test thread scans it, so a
     * copy-on-write list lets has iterate it without locking.
     */
    final List<String> log = new CopyOnWriteArrayList<String>();
    private final boolean host;

    /** Connects, announces mobile and says hello to room (as host when host is true). */
    CallPeer(String url, String mobile, String room, boolean host, String roomType) {
        this.host = host;
        // Empty ICE servers and default constraints are set before connect, and pc below is built
        // from client.signalingParameters.
        client.setSignalingParameters(new LinkedList<PeerConnection.IceServer>(), new MediaConstraints(), null,
                new MediaConstraints());
        client.connect(url);
        // Status and hello are sent only after the channel has opened.
        await("open");
        pc = new PeerConnectionClient(null, client.signalingParameters, this, 0, false, false, false, true, false);
        client.sendStatus(mobile, null, "test");
        client.sendHello(room, host, roomType);
    }

    /** Waits for an event that starts with prefix. */
    void await(String prefix) {
        assertTrue(prefix + " in " + log, TestEnv.waitFor(() -> has(prefix)));
    }

    boolean has(String prefix) {
        // Matches a prefix on any entry, so "connected:" is met by a connection to any peer.
        for (String event : log) {
            if (event.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    void leave() {
        client.disconnect();
        pc.close();
    }

    @Override
    public void onChannelOpen(boolean reconnection, boolean opened) {
        log.add("open");
    }

    @Override
    public void onRemoteOffer(SessionDescription sdp, String room, String name, String from, String conference) {
        log.add("offer:" + name);
        // The remote offer is applied before createAnswer; the answer comes back through
        // onLocalDescription.
        pc.setRemoteDescription(from, sdp);
        pc.createAnswer(from, null);
    }

    @Override
    public void onRemoteAnswer(SessionDescription sdp, String room, String name, String from) {
        pc.setRemoteDescription(from, sdp);
    }

    @Override
    public void onUserBye(String reason, String from, String to, String name) {
        log.add("bye:" + reason + ":" + name);
    }

    @Override
    public void onUserLeftOrJoined(String type, String id) {
        log.add(type + ":" + id);
        // Only a host makes offers, one for each joined id; for example, "Joined:p1" makes the
        // host call createOffer for p1.
        if (host && type.equals("Joined")) {
            pc.createOffer(id, "offer");
        }
    }

    @Override
    public void onLocalDescription(String peerId, SessionDescription sdp) {
        // Answers go back through sendAnswerSdp; anything else is sent as an offer tagged with
        // this client's id.
        if (sdp.type == SessionDescription.Type.ANSWER) {
            client.sendAnswerSdp(peerId, sdp);
        } else {
            client.sendOfferSdp(peerId, sdp, client.id);
        }
    }

    @Override
    public void onIceConnected(String peerId) {
        log.add("connected:" + peerId);
    }

    @Override
    public void onConference(String conferenceId, JSONArray members) {
        // members is logged as JSON text, so a non-empty list of string ids starts with [" after
        // the prefix.
        log.add("conference:" + members);
    }

    @Override
    public void onChannelClose() {
    }

    @Override
    public void onChannelError(String description) {
    }

    @Override
    public void onChannelStatus(String status) {
    }

    @Override
    public void onRoomType(String roomType) {
    }

    @Override
    public void onRemoteIceCandidate(IceCandidate candidate, String room, String name, String from) {
    }

    @Override
    public void onUserStatus(String id, String displayName, String photo, String status) {
    }

    @Override
    public void onUsersRefresh() {
    }

    @Override
    public void onIceCandidate(String peerId, IceCandidate candidate) {
    }

    @Override
    public void onIceDisconnected(String peerId) {
    }

    @Override
    public void onPeerConnectionError(String peerId, String description) {
        log.add("error:" + description);
    }
}
