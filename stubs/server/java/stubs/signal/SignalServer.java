// Replacement of the app's WebSocket signalling server (ws://<host>:8080/ws): rooms with their type, roster, presence, and relay of offers, answers, candidates, byes and conference lists by peer id.
package stubs.signal;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Each connection gets an id ("welcome"). A client then sends "status" (its display name) and
 * "hello" (room, initiator, roomType): an initiator creates the room with its type ("0" video,
 * "1" voice), others join it. Members hear "presence" (Joined/Left) and get the roster ("users")
 * after each change. "offer", "answer", "candidate" and "bye" go to the peer named in "to" with
 * "from", "displayName" and "room" added; "conference" goes to each listed peer, as id strings in
 * a video room and as {"candidate_id": id} objects in a voice room. "roomType" answers the type or
 * "-1". A room ends when its host leaves or it is empty.
 */
public class SignalServer extends WebSocketServer {

    private static class Room {
        final String name;
        final String type;
        final String hostId;
        final List<Peer> members = new ArrayList<Peer>();

        Room(String name, String type, String hostId) {
            this.name = name;
            this.type = type;
            this.hostId = hostId;
        }
    }

    private static class Peer {
        final String id;
        final WebSocket socket;
        String displayName = "";
        Room room;

        Peer(String id, WebSocket socket) {
            this.id = id;
            this.socket = socket;
        }
    }

    private final Map<String, Peer> peers = new HashMap<String, Peer>();
    private final Map<String, Room> rooms = new HashMap<String, Room>();
    private final CountDownLatch started = new CountDownLatch(1);
    private int lastId;

    public SignalServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** Starts listening and returns once the port is bound. */
    @Override
    public void start() {
        // The start of the Java-WebSocket library only launches the server thread and returns at
        // once. This override waits on the latch, which onStart releases once the port is bound.
        // onError releases it too, so a failed bind returns here without a bound port instead of
        // blocking.
        super.start();
        try {
            started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/ws";
    }

    /** The room's type, or "-1" when there is no such room. */
    public synchronized String roomType(String roomName) {
        Room room = rooms.get(roomName);
        return room == null ? "-1" : room.type;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public synchronized void onOpen(WebSocket socket, ClientHandshake handshake) {
        Peer peer = new Peer(String.valueOf(++lastId), socket);
        socket.setAttachment(peer);
        peers.put(peer.id, peer);
        send(peer, json("type", "welcome", "id", peer.id));
    }

    @Override
    public synchronized void onClose(WebSocket socket, int code, String reason, boolean remote) {
        Peer peer = socket.getAttachment();
        if (peer != null) {
            peers.remove(peer.id);
            leave(peer);
        }
    }

    @Override
    public void onError(WebSocket socket, Exception ex) {
        ex.printStackTrace();
        started.countDown();
    }

    @Override
    public synchronized void onMessage(WebSocket socket, String text) {
        try {
            onMessage(socket.<Peer>getAttachment(), new JSONObject(text));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onMessage(Peer peer, JSONObject json) throws JSONException {
        String type = json.getString("type");
        if (type.equals("status")) {
            peer.displayName = json.optString("displayName", "");
            if (peer.room != null) {
                JSONObject status = json("type", "status", "id", peer.id, "displayName", peer.displayName,
                        "photo", json.opt("photo"), "status", json.opt("status"));
                for (Peer member : peer.room.members) {
                    if (member != peer) {
                        send(member, status);
                    }
                }
                sendUsers(peer.room);
            }
        } else if (type.equals("hello")) {
            hello(peer, json.getString("room"), json.getBoolean("initiator"), json.getString("roomType"));
        } else if (type.equals("roomType")) {
            String room = json.getString("room");
            send(peer, json("type", "roomType", "room", room, "roomType", roomType(room)));
        } else if (type.equals("conference")) {
            JSONArray ids = json.getJSONArray("peers");
            JSONArray list = new JSONArray();
            boolean voice = peer.room != null && peer.room.type.equals("1");
            for (int i = 0; i < ids.length(); i++) {
                list.put(voice ? json("candidate_id", ids.getString(i)) : ids.getString(i));
            }
            JSONObject conference = json("type", "conference", "conference", json.getString("conference"),
                    "peers", list);
            for (int i = 0; i < ids.length(); i++) {
                Peer to = peers.get(ids.getString(i));
                if (to != null && to != peer) {
                    send(to, conference);
                }
            }
        } else {
            // offer, answer, candidate, bye: to the one peer named in "to"
            Peer to = peers.get(json.getString("to"));
            if (to != null) {
                json.put("from", peer.id).put("displayName", peer.displayName)
                        .put("room", peer.room == null ? null : peer.room.name);
                send(to, json);
            }
        }
    }

    private void hello(Peer peer, String roomName, boolean initiator, String type) {
        Room room = rooms.get(roomName);
        if (initiator) {
            if (room != null) {
                send(peer, json("type", "channelStatus", "status", "Room " + roomName + " already has a host"));
                return;
            }
            room = new Room(roomName, type, peer.id);
            rooms.put(roomName, room);
        } else if (room == null) {
            send(peer, json("type", "bye", "from", peer.id, "to", peer.id, "reason", "EMPTY",
                    "displayName", peer.displayName));
            return;
        }
        leave(peer);
        for (Peer member : room.members) {
            send(member, json("type", "presence", "state", "Joined", "id", peer.id));
        }
        room.members.add(peer);
        peer.room = room;
        sendUsers(room);
    }

    private void leave(Peer peer) {
        Room room = peer.room;
        if (room == null) {
            return;
        }
        peer.room = null;
        room.members.remove(peer);
        for (Peer member : room.members) {
            send(member, json("type", "presence", "state", "Left", "id", peer.id));
        }
        if (room.hostId.equals(peer.id) || room.members.isEmpty()) {
            rooms.remove(room.name);
            for (Peer member : room.members) {
                member.room = null;
            }
        } else {
            sendUsers(room);
        }
    }

    private void sendUsers(Room room) {
        JSONArray users = new JSONArray();
        for (Peer member : room.members) {
            users.put(json("Id", member.id, "displayName", member.displayName));
        }
        for (Peer member : room.members) {
            send(member, json("type", "users", "room", room.name, "users", users));
        }
    }

    /** {key: value, ...}; a null value leaves its key out. */
    private static JSONObject json(Object... keysAndValues) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void send(Peer peer, JSONObject json) {
        try {
            peer.socket.send(json.toString());
        } catch (WebsocketNotConnectedException e) {
            // the peer is closing; its onClose will follow
        }
    }

    public static void main(String[] args) {
        SignalServer server = new SignalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Signalling server at " + server.url());
    }
}
