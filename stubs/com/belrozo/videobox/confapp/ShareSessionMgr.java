// Stands in for the meeting SDK's screen-share session (com.belrozo.videobox.confapp.ShareSessionMgr), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * Screen sharing in the meeting in progress: 3 while another participant shares, 2 while this device does, 0 otherwise.
 */
public class ShareSessionMgr {

    public int getShareStatus() {
        for (CmmUser user : ConfMgr.getInstance().users) {
            if (user.sharing) {
                return user == ConfMgr.getInstance().getMyself() ? 2 : 3;
            }
        }
        return 0;
    }

    boolean presenterSharingAudio;

    /** The presenter starts or stops sharing the device's sound. */
    public void setPresenterSharingAudio(boolean on) {
        presenterSharingAudio = on;
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_SHARE_AUDIO, on ? 1 : 0);
    }

    /** Whether the presenter shares the device's sound with the screen. */
    public boolean presenterIsSharingAudio() {
        return presenterSharingAudio && getShareStatus() == 3;
    }


    /** The participant sharing, 0 for none. */
    public long getActiveUserID() {
        for (CmmUser user : ConfMgr.getInstance().users) {
            if (user.sharing) {
                return user.nodeId;
            }
        }
        return 0;
    }

    /** Video files are not shared in the stand-in's meetings, only screens. */
    public boolean isVideoSharingInProgress() {
        return false;
    }

    /** The GL view size the shared screen is drawn in. */
    public int glViewWidth, glViewHeight;

    public void setGLViewSize(int width, int height) {
        glViewWidth = width;
        glViewHeight = height;
    }

    /** What this device sent to the remote-controlled screen: text, and keys (0 back, 1 enter). */
    public final StringBuilder remoteControlText = new StringBuilder();
    public final java.util.List<Integer> remoteControlKeys = new java.util.ArrayList<>();

    public void remoteControlCharInput(String text) {
        remoteControlText.append(text);
    }

    public void remoteControlKeyInput(int key) {
        remoteControlKeys.add(key);
    }

    /** Annotation of this device's share: attendees may annotate, annotators' names are shown. */
    private boolean attendeeAnnotationDisabled, showAnnotatorName;

    /** The sharer's app supports annotation (every app in the stand-in's meetings does). */
    public boolean senderSupportAnnotation(long userId) {
        return getShareStatus() != 0;
    }

    public boolean isAttendeeAnnotationDisabledForMySharedContent() {
        return attendeeAnnotationDisabled;
    }

    public boolean DisableAttendeeAnnotationForMySharedContent(boolean disable) {
        attendeeAnnotationDisabled = disable;
        return true;
    }

    public boolean isShowAnnotatorName() {
        return showAnnotatorName;
    }

    public boolean EnableShowAnnotatorName(boolean show) {
        showAnnotatorName = show;
        return true;
    }

    /** Nobody shares only the computer's sound in the stand-in. */
    public boolean isViewingPureComputerAudio() {
        return false;
    }

    public long getPureComputerAudioSharingUserID() {
        return 0;
    }

    public boolean requestToStopPureComputerAudioShare(long userId) {
        return false;
    }
}
