// Stands in for the meeting SDK's meeting-screen data (com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper), which no registry serves.
package com.belrozo.videobox.confapp.meeting.confhelper;

/**
 * What the meeting screen remembers for the meeting in progress: whether this device's own video
 * shows in the gallery; no audio call is placed or cancelled automatically here.
 */
public class ConfDataHelper {

    private boolean showMyVideoInGalleryView = true;

    public boolean ismIsShowMyVideoInGalleryView() {
        return showMyVideoInGalleryView;
    }

    public void setmIsShowMyVideoInGalleryView(boolean show) {
        showMyVideoInGalleryView = show;
    }

    public boolean ismIsAutoCalledOrCanceledCall() {
        return false;
    }
}
