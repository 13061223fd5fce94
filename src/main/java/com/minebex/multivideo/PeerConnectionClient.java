/*
 * Manages one WebRTC PeerConnection per remote peer id for a multi-party call. Offers, answers and
 * remote descriptions find the PeerCall by id and create it on first use, while remote ICE
 * candidates for unknown peers are dropped. Each PeerCall is the observer of its own connection
 * and of its SDP operations, and forwards created descriptions, ICE progress and creation errors
 * to PeerConnectionEvents. close disposes every connection and then the factory they were built
 * from.
 */
package com.minebex.multivideo;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoCapturerAndroid;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One peer connection per remote peer, kept in peerCalls. Events are reported on the thread that
 * called the method that caused them.
 */
public class PeerConnectionClient {

    public interface PeerConnectionEvents {
        void onLocalDescription(String peerId, SessionDescription sdp);

        void onIceCandidate(String peerId, IceCandidate candidate);

        void onIceConnected(String peerId);

        void onIceDisconnected(String peerId);

        void onPeerConnectionError(String peerId, String description);
    }

    /**
     * An inner class, so each call uses the outer factory, signalingParameters and events.
     */
    public class PeerCall implements PeerConnection.Observer, SdpObserver {
        private final String id;
        private final PeerConnection peerConnection;
        /**
         * Public and unset here; starts empty, and remoteRender starts null until a caller assigns
         * it.
         */
        public String mobilePhone = "";
        public VideoRenderer.Callbacks remoteRender;

        /**
         * The connection is built with the signalingParameters current at this moment.
         * updateSignalingParameters therefore affects only calls created after it.
         */
        PeerCall(String id) {
            this.id = id;
            peerConnection = factory.createPeerConnection(signalingParameters.iceServers,
                    signalingParameters.pcConstraints, this);
        }

        public String getId() {
            return id;
        }

        public void dispose() {
            peerConnection.dispose();
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                events.onIceConnected(id);
            }
        }

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            // The description reaches the events before it is applied locally. The result of
            // setting it comes back to onSetSuccess on this same object, which does nothing.
            events.onLocalDescription(id, sdp);
            peerConnection.setLocalDescription(this, sdp);
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
            // Failures to create an offer or answer are reported with this call's peer id.
            events.onPeerConnectionError(id, error);
        }
    }

    /**
     * Iterating needs the list's own lock, as findTargetCall and close take it. Single add and get
     * calls are locked by the wrapper.
     */
    public final List<PeerCall> peerCalls = Collections.synchronizedList(new ArrayList<PeerCall>());
    private final PeerConnectionEvents events;
    /**
     * One factory serves every call and is disposed only in close.
     */
    private final PeerConnectionFactory factory = new PeerConnectionFactory();
    private SignalingParameters signalingParameters;
    private VideoCapturerAndroid videoCapturer;
    private VideoTrack localVideoTrack;
    /**
     * Maps a candidate peer id to its conference id. A repeated candidateId overwrites the earlier
     * entry.
     */
    private final Map<String, String> conferenceChannels = new HashMap<String, String>();

    public PeerConnectionClient(VideoRenderer.Callbacks localRender, SignalingParameters signalingParameters,
            PeerConnectionEvents events, int startBitrate, boolean frontCamera, boolean videoCallEnabled,
            boolean hwCodec, boolean audioEnabled, boolean dataChannelEnabled) {
        this.signalingParameters = signalingParameters;
        this.events = events;
        // With video disabled, videoCapturer and localVideoTrack stay null. applyVideoMute and
        // switchCamera then have nothing to act on, so they need a video call.
        if (videoCallEnabled) {
            videoCapturer = VideoCapturerAndroid.create(frontCamera);
            localVideoTrack = factory.createVideoTrack("ARDAMSv0", videoCapturer);
        }
    }

    /**
     * Synchronized with the signalling methods, so a replacement never lands in the middle of one
     * of them.
     */
    public synchronized void updateSignalingParameters(SignalingParameters signalingParameters) {
        this.signalingParameters = signalingParameters;
    }

    /** The index of the call with this peer in peerCalls, or -1. */
    public int findTargetCall(String peerId) {
        synchronized (peerCalls) {
            for (int i = 0; i < peerCalls.size(); i++) {
                // Ids are compared with equals. For example, after createOffer("a") puts a's call
                // at index 0, findTargetCall("a") returns 0.
                if (peerCalls.get(i).getId().equals(peerId)) {
                    return i;
                }
            }
        }
        // Also the result for an empty list.
        return -1;
    }

    /**
     * Lookup and add are not atomic by themselves. Every caller is a synchronized method, so two
     * requests for the same new peer cannot create two calls.
     */
    private PeerCall findOrAddCall(String peerId) {
        int index = findTargetCall(peerId);
        if (index >= 0) {
            return peerCalls.get(index);
        }
        PeerCall call = new PeerCall(peerId);
        peerCalls.add(call);
        return call;
    }

    public synchronized void createOffer(String peerId, String extra) {
        PeerCall call = findOrAddCall(peerId);
        // The created offer arrives asynchronously in call.onCreateSuccess, or in onCreateFailure.
        call.peerConnection.createOffer(call, signalingParameters.sdpConstraints);
    }

    public synchronized void createAnswer(String peerId, String extra) {
        PeerCall call = findOrAddCall(peerId);
        // WebRTC needs the remote offer set before an answer can be created. For the same peer,
        // setRemoteDescription should come before createAnswer, and both share the call that the
        // first of them created.
        call.peerConnection.createAnswer(call, signalingParameters.sdpConstraints);
    }

    public synchronized void setRemoteDescription(String peerId, SessionDescription sdp) {
        PeerCall call = findOrAddCall(peerId);
        call.peerConnection.setRemoteDescription(call, sdp);
    }

    public synchronized void addRemoteIceCandidate(String peerId, IceCandidate candidate) {
        // A candidate for a peer with no call yet is dropped, not queued.
        int index = findTargetCall(peerId);
        if (index >= 0) {
            peerCalls.get(index).peerConnection.addIceCandidate(candidate);
        }
    }

    /** Records that the peer candidateId belongs to the conference conferenceId. */
    public synchronized void setConferenceChannels(String conferenceId, String candidateId) {
        conferenceChannels.put(candidateId, conferenceId);
    }

    /**
     * false stops sending local video frames and true resumes them; the track itself is kept.
     */
    public void applyVideoMute(boolean enable) {
        localVideoTrack.setEnabled(enable);
    }

    public void switchCamera() {
        videoCapturer.switchCamera();
    }

    public synchronized void close() {
        // The list lock is held while disposing and clearing, so no other thread can use a call
        // being disposed.
        synchronized (peerCalls) {
            for (int i = 0; i < peerCalls.size(); i++) {
                peerCalls.get(i).dispose();
            }
            peerCalls.clear();
        }
        conferenceChannels.clear();
        // The factory goes last because every connection was created from it.
        factory.dispose();
    }
}
