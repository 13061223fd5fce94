// Stand-in for the WebRTC engine's PeerConnectionFactory (org.webrtc): no native media, plain Java objects only.
package org.webrtc;

import java.util.List;

public class PeerConnectionFactory {

    public static void initializeFieldTrials(String fieldTrialsInitString) {
    }

    /**
     * Flags and the EGL context are ignored; this only reports whether a context was given.
     */
    public static boolean initializeAndroidGlobals(Object context, boolean initializeAudio, boolean initializeVideo,
            boolean videoHwAcceleration, Object renderEGLContext) {
        return context != null;
    }

    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers,
            MediaConstraints constraints, PeerConnection.Observer observer) {
        return new PeerConnection(observer);
    }

    public VideoTrack createVideoTrack(String id, VideoCapturerAndroid capturer) {
        return new VideoTrack();
    }

    public void dispose() {
    }
}
