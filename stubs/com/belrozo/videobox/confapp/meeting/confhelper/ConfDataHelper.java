// Stands in for the meeting SDK's meeting-screen data (com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper), which no registry serves.
package com.belrozo.videobox.confapp.meeting.confhelper;

/**
 * What the meeting screen remembers for the meeting in progress: whether this device's own video
 * shows in the gallery, and whether the audio call was already placed or cancelled automatically.
 */
public class ConfDataHelper {

    private boolean showMyVideoInGalleryView = true;
    private boolean autoCalledOrCanceledCall;

    public boolean ismIsShowMyVideoInGalleryView() {
        return showMyVideoInGalleryView;
    }

    public void setmIsShowMyVideoInGalleryView(boolean show) {
        showMyVideoInGalleryView = show;
    }

    public boolean ismIsAutoCalledOrCanceledCall() {
        return autoCalledOrCanceledCall;
    }

    public void setmIsAutoCalledOrCanceledCall(boolean done) {
        autoCalledOrCanceledCall = done;
    }
}
