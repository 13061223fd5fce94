/*
 * Bundles what a peer connection needs: ICE servers and pcConstraints go to createPeerConnection,
 * and sdpConstraints to createOffer and createAnswer. The fields are final and package-private, so
 * a set is fixed once built.
 */
package com.minebex.multivideo;

import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;

import java.util.List;

public class SignalingParameters {
    final List<PeerConnection.IceServer> iceServers;
    final MediaConstraints pcConstraints;
    final MediaConstraints sdpConstraints;

    SignalingParameters(List<PeerConnection.IceServer> iceServers, MediaConstraints pcConstraints,
            MediaConstraints sdpConstraints) {
        this.iceServers = iceServers;
        this.pcConstraints = pcConstraints;
        this.sdpConstraints = sdpConstraints;
    }
}
