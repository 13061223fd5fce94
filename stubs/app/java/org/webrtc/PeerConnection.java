// Stand-in for the WebRTC engine's PeerConnection (org.webrtc): makes stand-in SDP and reports ICE as connected once both descriptions are set.
package org.webrtc;

public class PeerConnection {

    public static class IceServer {
    }

    public enum IceConnectionState {
        NEW, CONNECTED, CLOSED
    }

    public interface Observer {
        void onIceConnectionChange(IceConnectionState newState);
    }

    private final Observer observer;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private IceConnectionState iceState = IceConnectionState.NEW;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    /**
     * Calls back at once on the caller's thread with fixed text and ignores the constraints; the
     * library answers asynchronously with real SDP.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, "v=0 stand-in offer"));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("no remote offer to answer");
        } else {
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, "v=0 stand-in answer"));
        }
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        checkConnected();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        checkConnected();
    }

    /**
     * The candidate is ignored: this returns true until dispose().
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        return iceState != IceConnectionState.CLOSED;
    }

    public void dispose() {
        iceState = IceConnectionState.CLOSED;
    }

    private void checkConnected() {
        if (iceState == IceConnectionState.NEW && localDescription != null && remoteDescription != null) {
            iceState = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(iceState);
        }
    }
}
