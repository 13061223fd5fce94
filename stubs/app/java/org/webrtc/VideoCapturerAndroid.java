// Stand-in for the WebRTC engine's camera capturer VideoCapturerAndroid (org.webrtc): opens no camera, keeps the facing.
package org.webrtc;

public class VideoCapturerAndroid {
    private boolean frontFacing;

    private VideoCapturerAndroid(boolean frontFacing) {
        this.frontFacing = frontFacing;
    }

    public static VideoCapturerAndroid create(boolean frontFacing) {
        return new VideoCapturerAndroid(frontFacing);
    }

    public void switchCamera() {
        frontFacing = !frontFacing;
    }
}
