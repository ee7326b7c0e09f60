// Stands in for the meeting SDK's tile placement (com.belrozo.videobox.confapp.RendererUnitInfo), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * Where a tile lies in the GL view: left, top, width, height.
 */
public class RendererUnitInfo {

    public final int left, top, width, height;

    public RendererUnitInfo(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
