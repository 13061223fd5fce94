/*
 * Filled from the server's users message in WebSocketRTCClient: Id comes from the "Id" key, and
 * displayName defaults to empty.
 */
package com.minebex.multivideo;

/**
 * A member of the signalling room: its signalling id and the display name it sent with its status.
 */
public class RoomUser {
    public String Id;
    public String displayName;

    RoomUser(String id, String displayName) {
        this.Id = id;
        this.displayName = displayName;
    }
}
