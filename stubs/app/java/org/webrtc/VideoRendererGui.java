// Stand-in for the WebRTC engine's GL renderer VideoRendererGui (org.webrtc): its renderers draw nothing.
package org.webrtc;

import android.opengl.GLSurfaceView;

public class VideoRendererGui {

    public enum ScalingType {
        SCALE_ASPECT_FILL
    }

    private static class Renderer implements VideoRenderer.Callbacks {
    }

    private static Object eglContext;

    public static void setView(GLSurfaceView surface, Runnable eglContextReadyCallback) {
        // The callback never runs here, whereas the library calls it once its EGL context is
        // ready.
        eglContext = new Object();
    }

    public static Object getEGLContext() {
        return eglContext;
    }

    public static VideoRenderer.Callbacks create(int x, int y, int width, int height, ScalingType scalingType,
            boolean mirror) {
        return new Renderer();
    }

    public static void update(VideoRenderer.Callbacks renderer, int x, int y, int width, int height,
            ScalingType scalingType, boolean mirror) {
    }

    public static void setDrawParameter(VideoRenderer.Callbacks renderer, boolean blank) {
    }
}
