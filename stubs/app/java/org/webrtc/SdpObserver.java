// Stand-in for the WebRTC engine's SdpObserver (org.webrtc).
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    /**
     * The library interface also has onSetFailure; this one has none.
     */
    void onCreateFailure(String error);
}
