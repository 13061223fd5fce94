// Stand-in for the WebRTC engine's VideoRenderer (org.webrtc): its renderers draw nothing.
package org.webrtc;

public class VideoRenderer {

    public interface Callbacks {
    }
}
