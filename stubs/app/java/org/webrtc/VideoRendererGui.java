// Stand-in for the WebRTC engine's GL renderer VideoRendererGui (org.webrtc): keeps each renderer's layout, draws nothing.
package org.webrtc;

import android.opengl.GLSurfaceView;

public class VideoRendererGui {

    public enum ScalingType {
        SCALE_ASPECT_FILL
    }

    private static class Renderer implements VideoRenderer.Callbacks {
        int x, y, width, height;
        ScalingType scalingType;
        boolean mirror;
        boolean blank;
    }

    private static Object eglContext;

    public static void setView(GLSurfaceView surface, Runnable eglContextReadyCallback) {
        eglContext = new Object();
        if (eglContextReadyCallback != null) {
            eglContextReadyCallback.run();
        }
    }

    public static Object getEGLContext() {
        return eglContext;
    }

    public static VideoRenderer.Callbacks create(int x, int y, int width, int height, ScalingType scalingType,
            boolean mirror) {
        Renderer renderer = new Renderer();
        update(renderer, x, y, width, height, scalingType, mirror);
        return renderer;
    }

    public static void update(VideoRenderer.Callbacks renderer, int x, int y, int width, int height,
            ScalingType scalingType, boolean mirror) {
        Renderer r = (Renderer) renderer;
        r.x = x;
        r.y = y;
        r.width = width;
        r.height = height;
        r.scalingType = scalingType;
        r.mirror = mirror;
    }

    public static void setDrawParameter(VideoRenderer.Callbacks renderer, boolean blank) {
        ((Renderer) renderer).blank = blank;
    }
}
