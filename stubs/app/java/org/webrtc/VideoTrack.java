// Stand-in for the WebRTC engine's VideoTrack (org.webrtc): a local camera track that can be turned off and on.
package org.webrtc;

public class VideoTrack {
    private boolean enabled = true;

    public void setEnabled(boolean enable) {
        enabled = enable;
    }
}
