/*
 * Carries a JSON signalling protocol over one WebSocket and turns server messages into
 * SignalingEvents calls. State moves from NEW to CONNECTED only when the server's welcome message
 * arrives. It becomes CLOSED on disconnect or on a close after welcome, and ERROR on the first
 * socket error. send does nothing unless the state is CONNECTED. The constructor starts the
 * executor so connect can follow at once; disconnect stops it, and nothing restarts it.
 */
package com.minebex.multivideo;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The signalling client: JSON messages over a WebSocket. Sends go out from the calling thread;
 * everything received is handled, and every SignalingEvents callback made, on the LooperExecutor's
 * thread. Nothing is reported after disconnect().
 */
public class WebSocketRTCClient {
    public enum ConnectionState {
        NEW, CONNECTED, CLOSED, ERROR
    }

    public interface SignalingEvents {
        void onChannelOpen(boolean reconnection, boolean opened);

        void onChannelClose();

        void onChannelError(String description);

        void onChannelStatus(String status);

        void onRoomType(String roomType);

        void onRemoteOffer(SessionDescription sdp, String room, String fromDisplayName, String fromId,
                String conferenceId);

        void onRemoteAnswer(SessionDescription sdp, String room, String fromDisplayName, String fromId);

        void onRemoteIceCandidate(IceCandidate candidate, String room, String fromDisplayName, String fromId);

        void onUserBye(String reason, String fromId, String toId, String fromDisplayName);

        void onUserLeftOrJoined(String type, String id);

        void onUserStatus(String id, String displayName, String photo, String status);

        void onUsersRefresh();

        void onConference(String conferenceId, JSONArray members);
    }

    /**
     * The id the server assigned in its welcome message; null before that.
     */
    public String id;
    /**
     * Null until setSignalingParameters runs.
     */
    public SignalingParameters signalingParameters;
    /**
     * Volatile, so a listener swapped from another thread is seen by the executor thread.
     */
    private volatile SignalingEvents events;
    private final LooperExecutor executor;
    private WebSocketClient webSocket;
    /**
     * Written on the executor thread and by disconnect on the caller's thread, and read by send on
     * any thread.
     */
    private volatile ConnectionState state = ConnectionState.NEW;
    /**
     * Replaced whole on each users message, never changed in place. A caller holding the returned
     * list keeps the old snapshot after a refresh.
     */
    private volatile List<RoomUser> usersList = new ArrayList<RoomUser>();

    public WebSocketRTCClient(SignalingEvents events, LooperExecutor executor) {
        this.events = events;
        this.executor = executor;
        // Started here so that the executor has a handler before any socket callback posts to it.
        executor.requestStart();
    }

    public void setSignalingParameters(List<PeerConnection.IceServer> iceServers, MediaConstraints pcConstraints,
            MediaConstraints videoConstraints, MediaConstraints sdpConstraints) {
        signalingParameters = new SignalingParameters(iceServers, pcConstraints, sdpConstraints);
    }

    public void setSignalingEvent(SignalingEvents events) {
        this.events = events;
    }

    public ConnectionState getWebsocketState() {
        return state;
    }

    public List<RoomUser> getUsersList() {
        return usersList;
    }

    public void connect(String url) {
        // The socket library calls these methods on its own thread. Each one posts its work to the
        // executor, so state and events are handled on a single thread.
        webSocket = new WebSocketClient(URI.create(url)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(final String message) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A message that was already queued when disconnect ran is dropped.
                        if (state != ConnectionState.CLOSED) {
                            onServerMessage(message);
                        }
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A close before welcome, while the state is still NEW, is not reported.
                        // Neither is a close after an error or after disconnect.
                        if (state == ConnectionState.CONNECTED) {
                            state = ConnectionState.CLOSED;
                            events.onChannelClose();
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception ex) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first error is reported, and none after disconnect.
                        if (state != ConnectionState.CLOSED && state != ConnectionState.ERROR) {
                            state = ConnectionState.ERROR;
                            events.onChannelError(ex.getMessage());
                        }
                    }
                });
            }
        };
        // connect returns at once; the handshake runs on the library's thread.
        webSocket.connect();
    }

    public void disconnect() {
        // CLOSED is set before the socket closes, so tasks already queued from onMessage or
        // onClose see it and stay silent.
        state = ConnectionState.CLOSED;
        if (webSocket != null) {
            webSocket.close();
        }
        executor.requestStop();
    }

    public void sendRoomType(String roomName) {
        send("roomType", "room", roomName);
    }

    public void sendStatus(String displayName, String photo, String status) {
        send("status", "displayName", displayName, "photo", photo, "status", status);
    }

    public void sendHello(String roomName, boolean isInitiator, String roomType) {
        // For example, sendHello("r1", true, "video") sends
        // {"type":"hello","room":"r1","initiator":true,"roomType":"video"}, with initiator as a
        // JSON boolean.
        send("hello", "room", roomName, "initiator", isInitiator, "roomType", roomType);
    }

    public void sendOfferSdp(String peerId, SessionDescription sdp, String conferenceId) {
        // A null conferenceId leaves the "conference" key out of the message.
        send("offer", "to", peerId, "sdp", sdp.description, "conference", conferenceId);
    }

    public void sendAnswerSdp(String peerId, SessionDescription sdp) {
        send("answer", "to", peerId, "sdp", sdp.description);
    }

    public void sendLocalIceCandidate(String peerId, IceCandidate candidate) {
        // sdpMLineIndex goes out as a JSON number; the other fields go out as strings.
        send("candidate", "to", peerId, "sdpMid", candidate.sdpMid, "sdpMLineIndex", candidate.sdpMLineIndex,
                "candidate", candidate.sdp);
    }

    public void sendBye(String peerId, String reason) {
        send("bye", "to", peerId, "reason", reason);
    }

    public void sendConference(String conferenceId, List<String> peerIds) {
        // The peer ids go out as a JSON array under "peers".
        send("conference", "conference", conferenceId, "peers", new JSONArray(peerIds));
    }

    /** Sends {"type": type, key: value, ...}; a null value leaves its key out. */
    private void send(String type, Object... keysAndValues) {
        // Before the welcome message or after a close, messages are dropped with no error.
        if (state != ConnectionState.CONNECTED) {
            return;
        }
        try {
            JSONObject json = new JSONObject().put("type", type);
            // Arguments must come in pairs: a String key at each even index, followed by its
            // value.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            webSocket.send(json.toString());
        } catch (JSONException e) {
            // org.json rejects values such as non-finite numbers. The message is then dropped
            // after the trace is printed.
            e.printStackTrace();
        } catch (WebsocketNotConnectedException e) {
            // the socket is closing; its onClose follows
        }
    }

    private void onServerMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            // A missing "type", or any required field missing in a branch below, throws
            // JSONException and drops the whole message.
            String type = json.getString("type");
            // room and from are null when absent, while displayName defaults to empty.
            String room = json.optString("room", null);
            String from = json.optString("from", null);
            String displayName = json.optString("displayName", "");
            if (type.equals("welcome")) {
                // id and state are set before onChannelOpen, so the listener can send right away.
                id = json.getString("id");
                state = ConnectionState.CONNECTED;
                events.onChannelOpen(false, true);
            } else if (type.equals("channelStatus")) {
                events.onChannelStatus(json.getString("status"));
            } else if (type.equals("roomType")) {
                events.onRoomType(json.getString("roomType"));
            } else if (type.equals("status")) {
                events.onUserStatus(json.getString("id"), displayName, json.optString("photo", null),
                        json.optString("status", null));
            } else if (type.equals("presence")) {
                events.onUserLeftOrJoined(json.getString("state"), json.getString("id"));
            } else if (type.equals("users")) {
                JSONArray users = json.getJSONArray("users");
                List<RoomUser> list = new ArrayList<RoomUser>();
                for (int i = 0; i < users.length(); i++) {
                    JSONObject user = users.getJSONObject(i);
                    // Each user needs an "Id" key with a capital I. A user without one aborts the
                    // loop, and usersList keeps its previous value because it is assigned only
                    // after the loop.
                    list.add(new RoomUser(user.getString("Id"), user.optString("displayName", "")));
                }
                usersList = list;
                events.onUsersRefresh();
            } else if (type.equals("offer")) {
                // A missing "conference" becomes an empty string.
                events.onRemoteOffer(new SessionDescription(SessionDescription.Type.OFFER, json.getString("sdp")),
                        room, displayName, from, json.optString("conference", ""));
            } else if (type.equals("answer")) {
                events.onRemoteAnswer(new SessionDescription(SessionDescription.Type.ANSWER, json.getString("sdp")),
                        room, displayName, from);
            } else if (type.equals("candidate")) {
                events.onRemoteIceCandidate(new IceCandidate(json.getString("sdpMid"), json.getInt("sdpMLineIndex"),
                        json.getString("candidate")), room, displayName, from);
            } else if (type.equals("bye")) {
                // "to" is required, and reason is null when absent.
                events.onUserBye(json.optString("reason", null), from, json.getString("to"), displayName);
            } else if (type.equals("conference")) {
                events.onConference(json.getString("conference"), json.getJSONArray("peers"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
