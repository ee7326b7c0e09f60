// Stands in for the meeting SDK's in-meeting screen (com.belrozo.videobox.ConfActivityNormal): its engine listener, which no registry serves.
package com.belrozo.videobox;

import android.view.View;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmFeedbackMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfChatMessage;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.util.ConfShareLocalHelper;

import java.util.List;

import us.zoom.androidlib.util.AccessibilityUtil;

import app.core.ActionCodeAction;
import app.core.AnnotationAlertAction;
import app.core.AskStartVideoAction;
import app.core.CmrTimeoutAction;
import app.core.ConfAudioAction;
import app.core.ConfDialogAction;
import app.core.ConfEndAction;
import app.core.ConfEventCodeAction;
import app.core.ConfHelperAction;
import app.core.ConfLeaveAction;
import app.core.ConfMeetingRunnable;
import app.core.ConfNormalRefreshAction;
import app.core.ConfNotifyAction;
import app.core.ConfOptionAction;
import app.core.ConfOptionsAction;
import app.core.ConfRefreshAction;
import app.core.ConfStateAction;
import app.core.ConfStatusAction2;
import app.core.ConfStatusRetryAction;
import app.core.ConfUpdateAction;
import app.core.ContinueAsGuestClickListener;
import app.core.DismissFragmentsAction;
import app.core.FailToCallAction;
import app.core.FeedbackPromptAction;
import app.core.FragmentShowAction;
import app.core.LeadershipModeTipAction;
import app.core.LoginToJoinClickListener;
import app.core.MuteStatusAction;
import app.core.NoHostAction;
import app.core.PaidMeetingReminderAction;
import app.core.NoOpClickListener;
import app.core.ProgressDismissAction;
import app.core.RecordingReminderAction;
import app.core.RefreshNormalConfAction;
import app.core.RegisterPromptAction;
import app.core.RequestAudioPermissionAction;
import app.core.ShareAudioMuteTipAction;
import app.core.ShowConfToolbarTask;
import app.core.ShowErrorAction;
import app.core.ShowFragmentAction;
import app.core.ToolbarToggleAction;
import app.core.UpgradeMeetingAction;
import app.core.UserStatusRefreshAction;
import app.core.VideoMutedByHostAction;
import app.core.WaitingJoinTipAction;
import app.core.WaitingRoomDialogAction;
import app.core.WaitingRoomLoginClickListener;
import app.chat.dialog.AttendeeActionDialog;
import app.chat.dialog.DismissDialogAction;
import app.chat.dialog.DismissEvent;
import app.chat.dialog.DismissFragmentAction;
import app.chat.dialog.FeedbackIndicatorFragment;
import app.chat.dialog.NonVerbalFeedbackDialog;
import app.chat.dialog.NonVerbalFeedbackPromptFragment;
import app.chat.dialog.ParticipantMenuDialog;
import app.conf.more.ButtonMessageTipFragment;
import app.conf.more.FeccApprovalTip;
import app.conf.more.JoinTipFragment;
import app.conf.more.RawAudioPlayer;
import app.conf.more.SearchHost;
import app.conf.more.TipMessageHelper;
import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;

/**
 * The meeting screen's listener to the conference engine: posts on the screen's queue the project's EventAction
 * for each engine event that it handles, opens the project's tips, feedback prompts and waiting-room panel where
 * an event leads to them, rings back while a call out rings, and builds the screen's own guest and waiting-room
 * sign-in dialogs.
 */
public class ConfActivityEvents extends SdkConfUIBridge.SimpleSDKConfUIListener implements View.OnClickListener {

    private final ConfActivityNormal conf;
    /** The names of the participants in the meeting (seen joining, or there when the screen was made), for the tip when they leave. */
    final java.util.Map<Long, String> names = new java.util.HashMap<>();
    /** The ringback tone heard while a phone call out rings, until it fails or someone joins. */
    public final RawAudioPlayer ringback = new RawAudioPlayer(R.raw.zm_ringback, android.media.AudioManager.STREAM_VOICE_CALL);
    /** The host's waiting-room panel, shown once someone waits. */
    SearchHost waitingRoom;
    /** The meeting told this user they are out of it (it ended, or they were removed). */
    boolean left;
    /** The screen's meeting ended: going, the screen has no meeting to free (another may have started since). */
    boolean ended;

    ConfActivityEvents(ConfActivityNormal conf) {
        this.conf = conf;
    }

    /** A tap on the meeting's video brings back a hidden toolbar for five seconds and toggles the toolbar's hints. */
    @Override
    public void onClick(View v) {
        boolean hidden = !conf.isToolbarShowing();
        if (hidden) {
            conf.showToolbar(true, false);
            conf.hideToolbarDelayed(5000L);
        }
        conf.j0().d("onToolbarToggle", new ToolbarToggleAction(conf, "onToolbarToggle", hidden), true);
    }

    @Override
    public boolean onConfStatusChanged(int status) {
        conf.j0().d(null, new ConfStatusRetryAction(conf, "onConfStatusChanged", status), false);
        if (status == ConfMgr.CONF_STATUS_DISCONNECTING) {
            ringback.stop();
            dismissFeedback();
            // The screen closes at once, though away: kept for its return, the next meeting's start would bring it back to close.
            ended = true;
            new ConfStateAction(conf, "onConfEnded").run(conf);
        }
        return true;
    }

    @Override
    public boolean onConfStatusChanged2(int cmd, long data) {
        conf.j0().d(null, new ConfStatusAction2(conf, "onConfStatusChanged2", cmd), false);
        // Out of the meeting (it ended, or this user was removed), a call out rings no more, though the screen is away or asks first.
        if (cmd == ConfMgr.CONF_CMD_LEAVE || cmd == ConfMgr.CONF_CMD_EXPELLED) {
            left = true;
            ringback.stop();
            // Its line waiting for the called one to join goes, as when the call fails (one still queued for the screen's return too).
            queue("onWaitingJoin", () -> conf.r0.setVisibility(View.GONE));
            // Nor does a photo still loading start a share, which ended with it.
            conf.cancelShareImage();
        }
        switch (cmd) {
            case ConfMgr.CONF_CMD_LEAVE:
                conf.j0().d("onConfLeave", new ConfLeaveAction(conf, "onConfLeave", data), true);
                break;
            case ConfMgr.CONF_CMD_LOCK:
                conf.j0().d("onConfLock", new ConfHelperAction(conf, "onConfLock", data), true);
                // The tip of an earlier lock or unlock goes: only the meeting's present state is told.
                ButtonMessageTipFragment.dismissTip(conf.getSupportFragmentManager(), ButtonMessageTipFragment.class.getName());
                // One waiting in the waiting room is not told it: the tip would stay over the waiting message, saying none can join.
                // Queued, it comes after the waiting room's close of the tips still queued for the screen's return (this user let in meanwhile).
                if (!com.belrozo.videobox.util.ConfLocalHelper.isInSilentMode()) {
                    queue("onConfLockTip", () -> showTip(new ButtonMessageTipFragment(), conf.getString(data == 1 ? R.string.zm_msg_meeting_locked : R.string.zm_msg_meeting_unlocked), 0));
                }
                // A host's open More menu shows the lock as it is now.
                app.conf.more.MoreOptionsTip.refreshIfShown(conf.getSupportFragmentManager());
                break;
            case 28:
                // The chat right changed (by another host too): its dialog left open closes once in front, as the More menu closes it.
                androidx.fragment.app.Fragment privilege = conf.getSupportFragmentManager().findFragmentByTag(app.conf.more.MoreOptionsTip.ChatPrivilegeDialog.class.getName());
                if (privilege instanceof MessageDialog) {
                    ((MessageDialog) privilege).getEventTaskManager().d("onChatPrivilege", new DismissFragmentAction((MessageDialog) privilege), true);
                }
                break;
            case ConfMgr.CONF_CMD_ALLOW_RENAME:
                // A rename still opening (Rename tapped just before) is in place to close.
                conf.getSupportFragmentManager().executePendingTransactions();
                dismissRenameNotAllowed(conf.getSupportFragmentManager());
                break;
            case ConfMgr.CONF_CMD_HOSTKEY_VERIFIED:
                conf.j0().d("onVerifyHostKey", new ProgressDismissAction(conf, "onVerifyHostKey", data), true);
                break;
            case ConfMgr.CONF_CMD_ASK_START_VIDEO:
                // Asked again: the one request is shown once.
                if (conf.askVideoDialog != null) {
                    conf.askVideoDialog.dismiss();
                }
                conf.j0().d("onAskStartVideo", new AskStartVideoAction(conf, "onAskStartVideo", data), true);
                break;
            case ConfMgr.CONF_CMD_VIDEO_MUTED_BY_HOST:
                conf.j0().d("onVideoMutedByHost", new VideoMutedByHostAction(conf, "onVideoMutedByHost", data), true);
                break;
            case ConfMgr.CONF_CMD_LEADERSHIP_MODE:
                // The tip of an earlier spotlight, or of its end, goes: only whose video leads now is told.
                TipMessageHelper.dismissTip(conf.getSupportFragmentManager(), TipMessageType.TIP_MUTED_FOR_LEADERSHIP_MODE_STARTED.name());
                TipMessageHelper.dismissTip(conf.getSupportFragmentManager(), TipMessageType.TIP_UNMUTED_FOR_LEADERSHIP_MODE_STOPPED.name());
                // One waiting in the waiting room is not told whose video leads the meeting they are out of.
                if (!com.belrozo.videobox.util.ConfLocalHelper.isInSilentMode()) {
                    conf.j0().d("onLeadershipMode", new LeadershipModeTipAction(conf, "onLeadershipMode"), true);
                }
                conf.postDeckUser();
                break;
            case ConfMgr.CONF_CMD_SHARE_AUDIO:
                // The tip of shared audio started, or stopped, goes: only whether it plays now is told.
                TipMessageHelper.dismissTip(conf.getSupportFragmentManager(), TipMessageType.TIP_MUTED_FOR_SHARING_AUDIO_STARTED.name());
                TipMessageHelper.dismissTip(conf.getSupportFragmentManager(), TipMessageType.TIP_UNMUTED_FOR_SHARING_AUDIO_STOPPED.name());
                // Nor is one waiting in the waiting room told of the sound a presenter shares in the meeting.
                if (!com.belrozo.videobox.util.ConfLocalHelper.isInSilentMode()) {
                    conf.j0().d("onShareAudio", new ShareAudioMuteTipAction(conf, "onShareAudio"), true);
                }
                break;
            case ConfMgr.CONF_CMD_RECORDING_REMINDER:
                conf.j0().d("onRecordingReminder", new RecordingReminderAction(conf, "onRecordingReminder"), true);
                break;
            case ConfMgr.CONF_CMD_RECORDING_STATUS:
            // The host cleared all feedback: an open More menu no longer shows this user's as chosen.
            case CmmFeedbackMgr.CONF_STATUS_FEEDBACK_CLEARED:
            // A panelist made an attendee, or back, is offered in the open More menu what the new role has.
            case ConfMgr.CONF_STATUS_PROMOTE_RESULT:
                app.conf.more.MoreOptionsTip.refreshIfShown(conf.getSupportFragmentManager());
                // A recording stopped before this user answered its reminder: the question about it goes (built afresh for the next one).
                if (cmd == ConfMgr.CONF_CMD_RECORDING_STATUS && !ConfMgr.getInstance().getRecordMgr().isRecordingInProgress()) {
                    closeRecordingReminder();
                    // The host's question whether to stop it goes too (stopped by another host, or never started in time).
                    dismiss(app.conf.dialog.StopRecordDialog.class);
                    // Nor is it asked when this screen comes back, if it was away (the reminder still queued): a no-op replaces it.
                    conf.j0().d("onRecordingReminder", new us.zoom.androidlib.util.EventAction("onRecordingReminder") {
                        @Override
                        public void run(us.zoom.androidlib.util.IUIElement element) {
                        }
                    }, true);
                }
                // A promoted attendee joins the meeting's video; a panelist made an attendee leaves it.
                if (cmd == ConfMgr.CONF_STATUS_PROMOTE_RESULT) {
                    conf.closeOutdatedQuestionTabs();
                    conf.postDeckUser();
                    rememberNames();
                    // Nor is an attendee made host or co-host (their menu offers neither): the questions asked on one made so go.
                    for (CmmUser user : ConfMgr.getInstance().getUserList()) {
                        if (user.isViewOnlyUser()) {
                            dismissAskedAbout(conf.getSupportFragmentManager(), user.getNodeId());
                        }
                    }
                    // Made an attendee, this user's camera is out of the meeting's video: the camera-control requests go.
                    if (ConfMgr.getInstance().isViewOnlyMeeting()) {
                        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
                            dismissFeccRequest(user.getNodeId());
                        }
                        // Nor is it asked to start: the host's request goes, and one still queued for the screen's return.
                        queue("onAskStartVideo", () -> {
                            if (conf.askVideoDialog != null) {
                                conf.askVideoDialog.dismiss();
                            }
                        });
                    }
                }
                break;
            case ConfMgr.CONF_CMD_CMR_TIMEOUT:
                conf.j0().d("onCmrTimeout", new CmrTimeoutAction(conf, "onCmrTimeout"), true);
                break;
            case ConfMgr.CONF_CMD_NO_ANNOTATION_JOINED:
                conf.j0().d("onNoAnnotationJoined", new AnnotationAlertAction(conf, "onNoAnnotationJoined"), true);
                break;
            case ConfMgr.CONF_CMD_CALL_OUT:
                if (data == 1) {
                    ringback.start2();
                    conf.j0().d("onWaitingJoin", new WaitingJoinTipAction(conf, "onWaitingJoin", ConfMgr.getInstance().getCallOutName()), true);
                } else {
                    ringback.stop();
                    conf.j0().d("onFailToCall", new FailToCallAction(conf, "onFailToCall"), true);
                }
                break;
            case ConfMgr.CONF_CMD_ACTION_CODE:
                conf.j0().d(null, new ActionCodeAction(conf, "onActionCode", (int) data), false);
                break;
            case ConfMgr.CONF_CMD_UPGRADE:
                conf.j0().d("onUpgrade", new UpgradeMeetingAction(conf, "onUpgrade", data), true);
                break;
            case ConfMgr.CONF_CMD_PAID_TIP:
                conf.j0().d("onPaidTip", new ConfDialogAction(conf, "onPaidTip", data), true);
                break;
            case ConfMgr.CONF_CMD_UPGRADE_ERROR:
                conf.j0().d("onUpgradeError", new ShowErrorAction(conf, "onUpgradeError", (int) data), true);
                break;
            case ConfMgr.CONF_CMD_DISMISS_TIPS:
                // A tip shown just before on the screen's return (both queued while it was away) is in place to close.
                queue("onDismissTips", () -> {
                    conf.getSupportFragmentManager().executePendingTransactions();
                    new DismissFragmentsAction(conf, "onDismissTips").run(conf);
                });
                break;
            case ConfMgr.CONF_CMD_TOOLBAR_POPUP:
                conf.j0().d("onShowFragment", new FragmentShowAction(conf, "onShowFragment", (int) data), true);
                break;
            case ConfMgr.CONF_CMD_MOVE_MEETING:
                conf.j0().d("onMoveMeeting", new ShowFragmentAction(conf, "onMoveMeeting"), true);
                break;
            case ConfMgr.CONF_CMD_AUDIO:
                conf.j0().d("onAudio", new ConfOptionAction(conf, "onAudio", data == 1, false), true);
                // An open More menu offers Disconnect audio only while the audio is connected.
                app.conf.more.MoreOptionsTip.refreshIfShown(conf.getSupportFragmentManager());
                if (data == 1) {
                    conf.j0().d("onAudioPermission", new RequestAudioPermissionAction(conf, "onAudioPermission"), true);
                }
                break;
            case ConfMgr.CONF_CMD_GUEST_ROLE:
                showGuestRoleDialog();
                break;
            case ConfMgr.CONF_CMD_FECC_REQUEST:
                CmmUser requester = ConfMgr.getInstance().getUserById(data);
                if (requester != null) {
                    // Asked again: the one request is shown once.
                    dismissFeccRequest(data);
                    showTip(new FeccApprovalTip(), conf.getString(R.string.zm_msg_fecc_request, requester.getScreenName()), data);
                    conf.getSupportFragmentManager().executePendingTransactions();
                }
                break;
            case ConfMgr.CONF_CMD_EXPELLED:
                // This device leaves at once, though away: kept for the screen's return, the leave went with a screen remade as the phone turned.
                new ConfEndAction(conf, "onExpelled", data).run(conf);
                break;
            case ConfMgr.CONF_CMD_PAID_MEETING:
                conf.j0().d("onPaidMeeting", new PaidMeetingReminderAction(conf, "onPaidMeeting", data), true);
                break;
            case ConfMgr.CONF_CMD_NO_HOST:
                conf.j0().d("onNoHost", new NoHostAction(conf, "onNoHost", data), true);
                break;
            case ConfMgr.CONF_CMD_REGISTER:
                conf.j0().d("onRegister", new RegisterPromptAction(conf, "onRegister", data == 1), true);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onUserEvent(int type, long userId, int reserved) {
        conf.j0().d(null, new ConfEventCodeAction(conf, "onUserEvent", type), false);
        return true;
    }

    @Override
    public boolean onUserJoinEvent(List<Long> userIds) {
        ringback.stop();
        // The waiting line goes, and so does one still queued for the screen's return (the call out placed while it was away).
        queue("onWaitingJoin", () -> conf.r0.setVisibility(View.GONE));
        for (long userId : userIds) {
            conf.j0().d(null, new ConfRefreshAction(conf, "onUserJoin", userId), false);
            showWaitingRoom(userId);
            announceJoin(ConfMgr.getInstance().getUserById(userId));
            // A host come in: the host-key claim, offered only while no host is in, goes with its box left open.
            if (ConfMgr.getInstance().getUserById(userId) != null && ConfMgr.getInstance().getUserById(userId).isHost()) {
                dismiss(app.chat.dialog.HostKeyDialog.class);
            }
        }
        ConfActivityNormal.c0.post(new ConfMeetingRunnable(conf));
        return true;
    }

    /**
     * Those in the meeting whom this user is told of leaving: everyone else but those in the waiting room and, for a
     * webinar attendee, the other attendees (told again once this user or they are made panelists).
     */
    void rememberNames() {
        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
            if (user != ConfMgr.getInstance().getMyself() && !ConfMgr.getInstance().isUserOnHold(user)) {
                if (ConfMgr.getInstance().isViewOnlyMeeting() && user.isViewOnlyUser()) {
                    names.remove(user.getNodeId());
                } else {
                    names.putIfAbsent(user.getNodeId(), user.getScreenName());
                }
            }
        }
    }

    /** Makes a change on the screen's queue under this name, in place of an action of that name still waiting for the screen's return. */
    private void queue(String name, Runnable change) {
        conf.j0().d(name, new us.zoom.androidlib.util.EventAction(name) {
            @Override
            public void run(us.zoom.androidlib.util.IUIElement element) {
                change.run();
            }
        }, true);
    }

    /** Tells that another user joined the meeting; one put in the waiting room is told once let in. */
    private void announceJoin(CmmUser user) {
        // A webinar attendee is told of no other attendee: only the host and panelists see who attends.
        if (user != null && user != ConfMgr.getInstance().getMyself() && !ConfMgr.getInstance().isUserOnHold(user)
                && !(ConfMgr.getInstance().isViewOnlyMeeting() && user.isViewOnlyUser())) {
            names.put(user.getNodeId(), user.getScreenName());
            // This user, waiting in the waiting room, is not in the meeting: who comes into it is not told.
            if (com.belrozo.videobox.util.ConfLocalHelper.isInSilentMode()) {
                return;
            }
            JoinTipFragment.dismissIfShowing(conf.getSupportFragmentManager());
            // Someone came in: the tips asking to invite, or waiting for someone to join, are done.
            TipMessageHelper.dismissTip(conf.getSupportFragmentManager(), TipMessageType.TIP_WAITING_TO_INVITE.name());
            TipMessageHelper.dismissTip(conf.getSupportFragmentManager(), TipMessageType.TIP_WAITING_TO_JOIN.name());
            JoinTipFragment.showTip(conf.getSupportFragmentManager(), user.getSmallPicPath(), user.getScreenName(), JoinTipFragment.DEFAULT_TYPE, R.id.btnPList);
        }
    }

    @Override
    public boolean onUserLeftEvent(List<Long> userIds) {
        for (long userId : userIds) {
            conf.j0().d(null, new ConfUpdateAction(conf, "onUserLeft", userId), false);
            // The menus on the participant close with the screen in front (one left in the background can't commit).
            conf.j0().d(null, new us.zoom.androidlib.util.EventAction("onUserLeftMenus") {
                @Override
                public void run(us.zoom.androidlib.util.IUIElement element) {
                    ParticipantMenuDialog.dismissIfSameUser(conf.getSupportFragmentManager(), userId);
                    AttendeeActionDialog.dismissByUserId(conf.getSupportFragmentManager(), userId);
                    // The rename that the participant's menu opened goes with them, as its other follow-up dialogs do.
                    app.chat.dialog.RenameUserDialog.dismissFor(conf.getSupportFragmentManager(), userId);
                }
            }, false);
            // A camera-control request goes with its asker: there is no one left to approve.
            dismissFeccRequest(userId);
            dismissUntrueRoleTip();
            String name = names.remove(userId);
            if (name != null && ConfMgr.getInstance().getConfContext() != null && !com.belrozo.videobox.util.ConfLocalHelper.isInSilentMode()) {
                JoinTipFragment.dismissIfShowing(conf.getSupportFragmentManager());
                JoinTipFragment.showTip(conf.getSupportFragmentManager(), null, name, 1, R.id.btnPList);
            }
        }
        ConfActivityNormal.c0.post(new ConfMeetingRunnable(conf));
        return true;
    }

    @Override
    public boolean onChatMessageReceived(String guid, long msgId, String content, long timeStamp, String senderId, String receiverId, long reserved) {
        conf.j0().d("onChatMessage", new ConfOptionsAction(conf, "onChatMessage"), true);
        // A screen reader reads out who sent the message, to whom, and what it says.
        ConfChatMessage message = ConfMgr.getInstance().getChatMessageItemByID(guid);
        if (message != null && !message.isSelfSend() && AccessibilityUtil.e(conf)) {
            AccessibilityUtil.b(conf.getWindow().getDecorView(),
                    app.core.ConfAccessibilityActivity.buildAccessibleMessageText(conf, new app.conf.more.ChatMessageInfo(message)), false);
        }
        return true;
    }

    @Override
    public boolean onUserStatusChanged(int type, long userId, int reserved) {
        conf.j0().d(null, new UserStatusRefreshAction(conf, "onUserStatus", type, userId), false);
        // A participant who renamed is told leaving under the new name.
        if (type == ConfMgr.USER_STATUS_NAME && names.containsKey(userId)) {
            names.put(userId, ConfMgr.getInstance().getUserById(userId).getScreenName());
        }
        if (type == ConfMgr.USER_STATUS_NAME) {
            retitleMenus(conf.getSupportFragmentManager(), userId);
            // A request to control this device's camera names its asker anew, as the raise-hand tip does (after a turn too).
            for (androidx.fragment.app.Fragment tip : conf.getSupportFragmentManager().getFragments()) {
                if (tip instanceof FeccApprovalTip && tip.getArguments().getLong("userId") == userId && ((FeccApprovalTip) tip).getTip() != null) {
                    tip.getArguments().putString("message", conf.getString(R.string.zm_msg_fecc_request, ConfMgr.getInstance().getUserById(userId).getScreenName()));
                    ((android.widget.TextView) ((FeccApprovalTip) tip).getTip().findViewById(R.id.txtMessage)).setText(tip.getArguments().getString("message"));
                }
            }
        }
        if (type == ConfMgr.USER_STATUS_MUTE) {
            conf.j0().d(null, new MuteStatusAction(conf, "onMuted", userId), false);
        } else if (type == ConfMgr.USER_STATUS_VIDEO) {
            conf.j0().d(null, new ConfNormalRefreshAction(conf, "onVideoStatus", userId), false);
        } else if (type == ConfMgr.USER_STATUS_SHARE) {
            conf.j0().d(null, new ConfNotifyAction(conf, "onShareStatus", userId), false);
            // An open More menu offers the annotation options of a share going on, none once it ended.
            app.conf.more.MoreOptionsTip.refreshIfShown(conf.getSupportFragmentManager());
            // This device's share ended by the meeting (another's share took over): its capture and toolbar end with it.
            CmmUser myself = ConfMgr.getInstance().getMyself();
            if (myself != null && myself.getNodeId() == userId && !myself.getShareStatusObj().getIsReceiving()
                    && app.conf.meeting.share.ShareSessionController.getInstance().annotationToolbar != null) {
                app.conf.meeting.share.ShareSessionController.getInstance().stopShare();
            }
        } else if (type == ConfMgr.USER_STATUS_SHARE_RECEIVING && ConfShareLocalHelper.isOtherScreenSharing()
                && ConfMgr.getInstance().getShareObj().getActiveUserID() == userId) {
            // ConfAudioAction shows this user's share (z2).
            conf.j0().d(null, new ConfAudioAction(conf, "onShareReceiving", userId), false);
        } else if (type == 35 || type == 36) {
            conf.j0().d(null, new RefreshNormalConfAction(conf, "onHandStatus", userId), false);
            // A hand is told as a join is: not to one waiting in the waiting room, nor to a webinar attendee of another attendee's.
            CmmUser raiser = ConfMgr.getInstance().getUserById(userId);
            if (!com.belrozo.videobox.util.ConfLocalHelper.isInSilentMode() && (raiser == null || raiser == ConfMgr.getInstance().getMyself()
                    || !(ConfMgr.getInstance().isViewOnlyMeeting() && raiser.isViewOnlyUser()))) {
                conf.onRaiseHandEvent(conf.getWindow().getDecorView(), type, userId);
            }
        } else if (type == CmmFeedbackMgr.USER_STATUS_FEEDBACK) {
            conf.j0().d(null, new FeedbackPromptAction(conf, "onFeedback", userId), false);
            showFeedbackIndicator(userId);
            // This user's feedback changed (a hand lowered by the host): an open More menu shows what is chosen now.
            if (ConfMgr.getInstance().getMyself() != null && ConfMgr.getInstance().getMyself().getNodeId() == userId) {
                app.conf.more.MoreOptionsTip.refreshIfShown(conf.getSupportFragmentManager());
            }
        } else if (type == ConfMgr.USER_STATUS_HOST || type == ConfMgr.USER_STATUS_COHOST) {
            // This user made host or co-host gets the waiting-room panel for whoever already waits; one who loses the role loses it.
            CmmUser myself = ConfMgr.getInstance().getMyself();
            if (myself != null && (myself.isHost() || myself.isCoHost())) {
                for (CmmUser user : ConfMgr.getInstance().getUserList()) {
                    showWaitingRoom(user.getNodeId());
                }
            } else if (waitingRoom != null) {
                ((android.view.ViewGroup) conf.n0).removeView(waitingRoom);
                waitingRoom = null;
            }
            dismissLostRoleQuestions(conf.getSupportFragmentManager());
            dismissUntrueRoleTip();
            conf.closeOutdatedQuestionTabs();
            // Another in the meeting made host, as a host come in, ends the host-key claim offered only while no host is in.
            if (type == ConfMgr.USER_STATUS_HOST && myself != null && !myself.isHost() && ConfMgr.getInstance().getConfStatusObj().hasHostinMeeting()) {
                dismiss(app.chat.dialog.HostKeyDialog.class);
            }
        } else if (type == ConfMgr.USER_STATUS_HOLD) {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            CmmConfContext context = ConfMgr.getInstance().getConfContext();
            if (myself != null && myself.getNodeId() == userId && context != null) {
                // Built afresh unless still shown, as the alert to wait is.
                if (conf.z1_2 == null || !conf.z1_2.isShowing()) {
                    conf.z1_2 = new AlertDialog2.Builder(conf).setMessage(R.string.zm_msg_waiting_room_login)
                            .setPositiveButton(R.string.zm_btn_login, new WaitingRoomLoginClickListener(conf))
                            .setNegativeButton(R.string.zm_btn_cancel, new NoOpClickListener(conf)).create();
                }
                conf.j0().d("onWaitingRoom", new WaitingRoomDialogAction(conf, "onWaitingRoom",
                        ConfMgr.getInstance().isUserOnHold(myself), context.needRemindLoginWhenInWaitingRoom()), true);
                // Put in the waiting room: this device's share ends with its capture and toolbar.
                if (ConfMgr.getInstance().isUserOnHold(myself)) {
                    app.conf.meeting.share.ShareSessionController.getInstance().stopShare();
                    // Nor does a photo still loading for its share start one.
                    conf.cancelShareImage();
                    // Nor can a camera out of the meeting be handed to anyone: the camera-control requests go.
                    for (CmmUser user : ConfMgr.getInstance().getUserList()) {
                        dismissFeccRequest(user.getNodeId());
                    }
                    // The meeting's participants list, a participant's menu, the More menu and the share menu close with it.
                    conf.j0().d("onWaitingRoomTips", new us.zoom.androidlib.util.EventAction("onWaitingRoomTips") {
                        @Override
                        public void run(us.zoom.androidlib.util.IUIElement element) {
                            androidx.fragment.app.FragmentManager fm = conf.getSupportFragmentManager();
                            // Those the user opened just before (their showing still pending) are in place to close.
                            fm.executePendingTransactions();
                            app.chat.dialog.ConfTipFragment plist = app.chat.dialog.ConfTipFragment.find(fm);
                            if (plist != null) {
                                plist.dismiss();
                            }
                            ParticipantMenuDialog menu = ParticipantMenuDialog.findByManager(fm);
                            if (menu != null) {
                                menu.dismiss();
                            }
                            app.conf.more.MoreOptionsTip.dismissIfShown(fm);
                            if (conf.shareSourceDialog != null) {
                                conf.shareSourceDialog.dismiss();
                            }
                            // As does the More menu's host-key claim: no one waiting takes the host role from the meeting.
                            dismiss(app.chat.dialog.HostKeyDialog.class);
                            // And the rename opened from this user's menu: no one waiting renames themselves in the meeting.
                            dismiss(app.chat.dialog.RenameUserDialog.class);
                            conf.closeToolbarDialog();
                            // So does the recording reminder, which the meeting asks again (built afresh) once this user is let in unanswered.
                            closeRecordingReminder();
                            // And the lock tip, which would stay over the waiting message.
                            ButtonMessageTipFragment.dismissTip(fm, ButtonMessageTipFragment.class.getName());
                            // And the host's request to start this user's video: one waiting sends none into the meeting.
                            if (conf.askVideoDialog != null) {
                                conf.askVideoDialog.dismiss();
                            }
                        }
                    }, true);
                } else {
                    // Let in: the alert to wait for the host goes with the waiting room (its OK would ask to sign in from it).
                    conf.j0().d("onWaitingRoomLeft", new us.zoom.androidlib.util.EventAction("onWaitingRoomLeft") {
                        @Override
                        public void run(us.zoom.androidlib.util.IUIElement element) {
                            if (conf.A1 != null && conf.A1.isShowing()) {
                                try {
                                    conf.A1.dismiss();
                                } catch (IllegalStateException windowGone) {
                                    // A screen left open by an earlier meeting may hold a window the host has already let go.
                                }
                                // Built afresh should this user wait again.
                                conf.A1 = null;
                            }
                            // The join's offer of audio, not made in the waiting room, comes now while no audio is joined.
                            if (conf.c2()) {
                                ConfActivityNormal.c0.post(new ShowConfToolbarTask(conf));
                            }
                        }
                    }, true);
                }
            } else {
                showWaitingRoom(userId);
                // Put in the waiting room, the asker of a camera-control request is out of the meeting: the request goes.
                if (ConfMgr.getInstance().isUserOnHold(ConfMgr.getInstance().getUserById(userId))) {
                    dismissFeccRequest(userId);
                    // Nor is anyone in the waiting room made host or co-host (their menu offers neither): those questions go.
                    dismissAskedAbout(conf.getSupportFragmentManager(), userId);
                }
                if (!names.containsKey(userId)) {
                    announceJoin(ConfMgr.getInstance().getUserById(userId));
                }
            }
        }
        return true;
    }

    /** A participant's menu open on whoever was renamed, over this screen or the raised-hands page, is headed by the new name. */
    public static void retitleMenus(androidx.fragment.app.FragmentManager fm, long userId) {
        // The rename open on them shows the new name.
        app.chat.dialog.RenameUserDialog.followRename(fm, userId);
        ParticipantMenuDialog menu = ParticipantMenuDialog.findByManager(fm);
        if (menu != null && menu.userId == userId && menu.getDialog() instanceof AlertDialog2
                && ((AlertDialog2) menu.getDialog()).params.customTitle instanceof android.widget.TextView) {
            ((android.widget.TextView) ((AlertDialog2) menu.getDialog()).params.customTitle).setText(ConfMgr.getInstance().getUserById(userId).getScreenName());
        }
        // So is a webinar attendee's menu open on them.
        AttendeeActionDialog attendeeMenu = AttendeeActionDialog.findDialog(fm);
        if (attendeeMenu != null && attendeeMenu.attendeeItem != null && attendeeMenu.attendeeItem.nodeId == userId
                && attendeeMenu.getDialog() instanceof AlertDialog2 && ((AlertDialog2) attendeeMenu.getDialog()).params.customTitle instanceof android.widget.TextView) {
            ((android.widget.TextView) ((AlertDialog2) attendeeMenu.getDialog()).params.customTitle).setText(ConfMgr.getInstance().getUserById(userId).getScreenName());
            // and made again after a turn under the new name, which it reads from its arguments.
            attendeeMenu.getArguments().putSerializable("conf_attendee_item", new app.conf.more.ConfAttendeeItem(ConfMgr.getInstance().getQAComponent().getBuddyByNodeID(userId)));
        }
        // So are the questions asked about them: make host or co-host, remove (a webinar attendee's made again after a turn from its arguments).
        retitleAsked(fm, app.chat.dialog.ChangeHostDialog.class, R.string.zm_alert_change_host_confirm, userId);
        retitleAsked(fm, app.chat.dialog.AssignCoHostDialog.class, R.string.zm_alert_assign_cohost_confirm, userId);
        retitleAsked(fm, app.chat.dialog.ExpelUserDialog.class, R.string.zm_alert_expel_user_confirm, userId);
        retitleAsked(fm, app.conf.dialog.ExpelAttendeeDialog.class, R.string.zm_alert_expel_user_confirm, userId);
    }

    /** The question of this type open on the renamed user asks under the new name. */
    private static void retitleAsked(androidx.fragment.app.FragmentManager fm, Class<?> type, int message, long userId) {
        androidx.fragment.app.Fragment asked = fm.findFragmentByTag(type.getName());
        boolean attendee = asked instanceof app.conf.dialog.ExpelAttendeeDialog;
        if (asked != null && asked.getArguments() != null && ((androidx.fragment.app.DialogFragment) asked).getDialog() instanceof AlertDialog2
                && (attendee ? ((app.conf.dialog.ExpelAttendeeDialog) asked).attendeeItem.nodeId : asked.getArguments().getLong("userId")) == userId) {
            ((AlertDialog2) ((androidx.fragment.app.DialogFragment) asked).getDialog()).messageText.setText(
                    asked.getString(message, ConfMgr.getInstance().getUserById(userId).getScreenName()));
            if (attendee) {
                asked.getArguments().putSerializable("attendee_item", new app.conf.more.ConfAttendeeItem(ConfMgr.getInstance().getQAComponent().getBuddyByNodeID(userId)));
            }
        }
    }

    /**
     * The host's confirmations left open (make host, make co-host; remove, the chat right and stopping the recording also a co-host's)
     * go with the role, over this screen or the raised-hands page, as does a rename no longer this user's.
     */
    public static void dismissLostRoleQuestions(androidx.fragment.app.FragmentManager fm) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null || !myself.isHost()) {
            dismiss(fm, app.chat.dialog.ChangeHostDialog.class);
            dismiss(fm, app.chat.dialog.AssignCoHostDialog.class);
            if (myself == null || !myself.isCoHost()) {
                dismiss(fm, app.chat.dialog.ExpelUserDialog.class);
                dismiss(fm, app.conf.dialog.ExpelAttendeeDialog.class);
                dismiss(fm, app.conf.more.MoreOptionsTip.ChatPrivilegeDialog.class);
                dismiss(fm, app.conf.dialog.StopRecordDialog.class);
            }
        }
        dismissRenameNotAllowed(fm);
        // Nor is a host or co-host removed (their menu offers no Remove): the question open on one made so goes.
        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
            if (user.isHost() || user.isCoHost()) {
                dismissAsked(fm, app.chat.dialog.ExpelUserDialog.class, user.getNodeId());
                // The webinar's Remove question too, on an attendee promoted and then made so (not put in place first: a host-key
                // claim runs this close from its own dialog).
                androidx.fragment.app.Fragment expel = fm.findFragmentByTag(app.conf.dialog.ExpelAttendeeDialog.class.getName());
                if (expel instanceof app.conf.dialog.ExpelAttendeeDialog && ((app.conf.dialog.ExpelAttendeeDialog) expel).attendeeItem != null
                        && ((app.conf.dialog.ExpelAttendeeDialog) expel).attendeeItem.nodeId == user.getNodeId()) {
                    ((app.conf.dialog.ExpelAttendeeDialog) expel).dismiss();
                }
            }
        }
    }

    /** The tip telling who is now host or co-host goes once that is no longer so (the role withdrawn or handed on, its holder gone), as the raise-hand tip goes with the hand. */
    private void dismissUntrueRoleTip() {
        androidx.fragment.app.Fragment tip = conf.getSupportFragmentManager().findFragmentByTag(TipMessageType.TIP_YOU_ARE_HOST.name());
        String told = tip == null || tip.getArguments() == null ? null : tip.getArguments().getString("message");
        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
            boolean me = user == ConfMgr.getInstance().getMyself();
            if (told == null || me && user.isHost() && told.equals(conf.getString(R.string.zm_msg_meeting_youarehost))
                    || me && user.isCoHost() && told.equals(conf.getString(R.string.zm_msg_meeting_you_are_cohost))
                    || !me && user.isCoHost() && told.equals(conf.getString(R.string.zm_msg_meeting_xxx_are_cohost, user.getScreenName()))) {
                return;
            }
        }
        TipMessageHelper.dismissTip(conf.getSupportFragmentManager(), TipMessageType.TIP_YOU_ARE_HOST.name());
    }

    /** The rename left open goes once this user may no longer rename: another participant without the host or co-host role, itself once renaming is forbidden. */
    private static void dismissRenameNotAllowed(androidx.fragment.app.FragmentManager fm) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        androidx.fragment.app.Fragment rename = fm.findFragmentByTag(app.chat.dialog.RenameUserDialog.class.getName());
        if (rename instanceof app.chat.dialog.RenameUserDialog && myself != null && !myself.isHost() && !myself.isCoHost()
                && (((app.chat.dialog.RenameUserDialog) rename).userId != myself.getNodeId() || !com.belrozo.videobox.util.ConfLocalHelper.isAllowParticipantRename())) {
            dismiss(fm, app.chat.dialog.RenameUserDialog.class);
        }
    }

    /** Closes the questions to make this user (put in the waiting room) host or co-host, and the rename on them, over this screen or the raised-hands page. */
    public static void dismissAskedAbout(androidx.fragment.app.FragmentManager fm, long userId) {
        // A question still opening (asked just before) is in place to close.
        fm.executePendingTransactions();
        dismissAsked(fm, app.chat.dialog.ChangeHostDialog.class, userId);
        dismissAsked(fm, app.chat.dialog.AssignCoHostDialog.class, userId);
        // Their menu in the waiting room offers no rename either.
        dismissAsked(fm, app.chat.dialog.RenameUserDialog.class, userId);
    }

    /** Closes the question of this type open on the user. */
    private static void dismissAsked(androidx.fragment.app.FragmentManager fm, Class<? extends androidx.fragment.app.DialogFragment> type, long userId) {
        androidx.fragment.app.Fragment dialog = fm.findFragmentByTag(type.getName());
        if (dialog != null && dialog.getArguments() != null && dialog.getArguments().getLong("userId") == userId) {
            ((androidx.fragment.app.DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    private void dismiss(Class<? extends androidx.fragment.app.DialogFragment> type) {
        dismiss(conf.getSupportFragmentManager(), type);
    }

    private static void dismiss(androidx.fragment.app.FragmentManager fm, Class<? extends androidx.fragment.app.DialogFragment> type) {
        // One still opening (asked for just before) is in place to close.
        fm.executePendingTransactions();
        androidx.fragment.app.Fragment dialog = fm.findFragmentByTag(type.getName());
        if (dialog != null) {
            ((androidx.fragment.app.DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    /** This user's own feedback is shown in its indicator tip, which closes itself once the feedback is cleared. */
    void showFeedbackIndicator(long userId) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        androidx.fragment.app.FragmentManager fm = conf.getSupportFragmentManager();
        if (myself != null && myself.getNodeId() == userId && myself.getFeedback() != 0
                && fm.findFragmentByTag(FeedbackIndicatorFragment.class.getName()) == null) {
            FeedbackIndicatorFragment tip = new FeedbackIndicatorFragment();
            android.os.Bundle args = new android.os.Bundle();
            args.putLong("feedbackUserId", userId);
            tip.setArguments(args);
            tip.show(fm, FeedbackIndicatorFragment.class.getName());
        }
    }

    /** The meeting ended: the feedback prompt, picker and other message dialogs over it close. */
    private void dismissFeedback() {
        for (androidx.fragment.app.Fragment fragment : conf.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NonVerbalFeedbackPromptFragment) {
                NonVerbalFeedbackPromptFragment prompt = (NonVerbalFeedbackPromptFragment) fragment;
                prompt.getEventTaskManager().d("onConfEnded", new DismissDialogAction(prompt, "onConfEnded"), true);
            } else if (fragment instanceof NonVerbalFeedbackDialog) {
                NonVerbalFeedbackDialog picker = (NonVerbalFeedbackDialog) fragment;
                picker.getEventTaskManager().d("onConfEnded", new DismissEvent(picker, "onConfEnded"), true);
            } else if (fragment instanceof MessageDialog) {
                ((MessageDialog) fragment).getEventTaskManager().d("onConfEnded", new DismissFragmentAction((MessageDialog) fragment), true);
            }
        }
    }

    /** For the host or a co-host, a participant waiting in the waiting room opens the waiting-room panel. */
    void showWaitingRoom(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (waitingRoom == null && myself != null && (myself.isHost() || myself.isCoHost()) && ConfMgr.getInstance().isUserOnHold(user)) {
            waitingRoom = new SearchHost(conf);
            ((android.view.ViewGroup) conf.n0).addView(waitingRoom);
        }
    }

    /** Closes the camera-control request of this asker, if shown. */
    private void dismissFeccRequest(long userId) {
        for (androidx.fragment.app.Fragment tip : conf.getSupportFragmentManager().getFragments()) {
            if (tip instanceof FeccApprovalTip && tip.getArguments() != null && tip.getArguments().getLong("userId") == userId) {
                ((FeccApprovalTip) tip).dismiss();
            }
        }
    }

    /** A tip with a message and a button: the button closes it (and approves a camera-control request). */
    private void showTip(app.ui.base.TipFragment tip, String message, long userId) {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("message", message);
        args.putString("button", conf.getString(userId != 0 ? R.string.zm_btn_approve : R.string.zm_btn_got_it));
        args.putLong("userId", userId);
        tip.setArguments(args);
        tip.show(conf.getSupportFragmentManager(), tip.getClass().getName());
    }

    /** The guest-role question up, if any. */
    private AlertDialog2 guestRoleDialog;

    /** The server asks a guest to sign in, or to go on as a guest. Asked again: the one question is shown once. */
    void showGuestRoleDialog() {
        if (guestRoleDialog != null) {
            guestRoleDialog.dismiss();
        }
        AlertDialog2 dialog = new AlertDialog2.Builder(conf).setMessage(R.string.zm_msg_guest_role)
                .setPositiveButton(R.string.zm_btn_login, new LoginToJoinClickListener(conf))
                .setNegativeButton(R.string.zm_btn_continue, new ContinueAsGuestClickListener(conf)).create();
        dialog.setCancelable(false);
        dialog.show();
        guestRoleDialog = dialog;
    }

    /** The recording reminder, if up, goes; the meeting builds it afresh when it asks again. */
    private void closeRecordingReminder() {
        if (conf.y1 != null && conf.y1.isShowing()) {
            try {
                conf.y1.dismiss();
            } catch (IllegalStateException windowGone) {
                // A screen left open by an earlier meeting may hold a window already let go.
            }
            conf.y1 = null;
        }
    }
}
