// Stands in for the meeting SDK's meeting-screen data (com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper), which no registry serves.
package com.belrozo.videobox.confapp.meeting.confhelper;

/**
 * What the meeting screen remembers for the meeting in progress: whether this device's own video
 * shows in the gallery, and whether the meeting called this user's phone on joining (the "call my
 * phone when joining" setting).
 */
public class ConfDataHelper {

    private boolean showMyVideoInGalleryView = true;

    public boolean ismIsShowMyVideoInGalleryView() {
        return showMyVideoInGalleryView;
    }

    public void setmIsShowMyVideoInGalleryView(boolean show) {
        showMyVideoInGalleryView = show;
    }

    public boolean autoCalled;

    public boolean ismIsAutoCalledOrCanceledCall() {
        return autoCalled;
    }
}
