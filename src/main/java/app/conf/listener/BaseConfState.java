package app.conf.listener;

/**
 * Meeting options a meeting is started with; MeetingController turns the no* flags and options into
 * the start URL's parameters. The hide* flags are what ConfigCopier copies from its template.
 */
public class BaseConfState {
    public String participantId;
    public boolean noDrivingMode;
    public boolean noInvite;
    public boolean noMeetingEndMessage;
    public boolean noMeetingErrorMessage;
    public boolean noTitlebar;
    public boolean noBottomToolbar;
    public boolean noDialInViaPhone;
    public boolean noDialOutToPhone;
    public boolean noDisconnectAudio;
    public boolean noShare;
    public boolean zcFlag;
    public int meetingViewsOptions;
    public int inviteOptions;

    public boolean hideTitleBar;
    public boolean hideBottomToolbar;
    public boolean hideInviteButton;
    public boolean hideDialInButton;
    public boolean hideDialOutButton;
    public boolean hideDisconnectAudio;
    public boolean hideEndMessage;
    public boolean hideErrorMessage;
    public boolean hideDrivingMode;
    public boolean hideChatToast;
    public boolean hideVideo;
    public boolean hideAudio;
    public boolean hideShareButton;
    public boolean hideUnmuteConfirm;
}
