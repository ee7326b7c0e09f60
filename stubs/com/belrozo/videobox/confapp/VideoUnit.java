// Stands in for the meeting SDK's video tile (com.belrozo.videobox.confapp.VideoUnit), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * One tile of the video area. It draws nothing: it keeps its place and the size of the GL view it
 * lies in.
 */
public class VideoUnit {

    public final boolean primary;
    public RendererUnitInfo unitInfo;
    public int glViewWidth, glViewHeight;

    VideoUnit(boolean primary, RendererUnitInfo unitInfo) {
        this.primary = primary;
        this.unitInfo = unitInfo;
    }

    public void onGLViewSizeChanged(int width, int height) {
        glViewWidth = width;
        glViewHeight = height;
    }
}
