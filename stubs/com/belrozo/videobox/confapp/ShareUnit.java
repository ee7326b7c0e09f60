// Stands in for the meeting SDK's shared-screen tile (com.belrozo.videobox.confapp.ShareUnit), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * The tile that shows a shared screen. It draws nothing: it keeps its size.
 */
public class ShareUnit {

    private final int width, height;

    public ShareUnit(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
