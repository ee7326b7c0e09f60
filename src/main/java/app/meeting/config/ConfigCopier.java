/*
 * Copies fourteen hide flags for meeting UI parts from one shared WebinarMeetingOptions onto a
 * caller's options object before a meeting starts. Because defaultConfig is public, static and
 * mutable, any change to its flags carries into every later copy.
 */
package app.meeting.config;

import app.conf.listener.BaseConfState;
import app.conf.listener.WebinarMeetingOptions;

public class ConfigCopier {

    public static WebinarMeetingOptions defaultConfig = new WebinarMeetingOptions();

    /**
     * Writes onto the argument in place and returns that same object, so callers may ignore the
     * return value; a null argument throws NullPointerException at the first assignment.
     */
    public static BaseConfState copyConfig(BaseConfState meetConfig) {
        meetConfig.hideTitleBar = defaultConfig.hideTitleBar;
        meetConfig.hideBottomToolbar = defaultConfig.hideBottomToolbar;
        meetConfig.hideInviteButton = defaultConfig.hideInviteButton;
        meetConfig.hideDialInButton = defaultConfig.hideDialInButton;
        meetConfig.hideDialOutButton = defaultConfig.hideDialOutButton;
        meetConfig.hideDisconnectAudio = defaultConfig.hideDisconnectAudio;
        meetConfig.hideEndMessage = defaultConfig.hideEndMessage;
        meetConfig.hideErrorMessage = defaultConfig.hideErrorMessage;
        meetConfig.hideDrivingMode = defaultConfig.hideDrivingMode;
        meetConfig.hideChatToast = defaultConfig.hideChatToast;
        meetConfig.hideVideo = defaultConfig.hideVideo;
        meetConfig.hideAudio = defaultConfig.hideAudio;
        meetConfig.hideShareButton = defaultConfig.hideShareButton;
        meetConfig.hideUnmuteConfirm = defaultConfig.hideUnmuteConfirm;
        return meetConfig;
    }
}
