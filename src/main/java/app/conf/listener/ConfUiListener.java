/*
 * Turns conference SDK callbacks into calls on ConfEventListener objects. The constructor builds
 * an anonymous SimpleSDKConfUIListener and registers it with SdkConfUIBridge. Each callback wraps
 * its work in a Runnable that filters the raw event by breakout state, silent mode,
 * conference-call state and the video-traffic flag. The Runnable then turns SDK user ids into node
 * ids and raw codes into leave codes, booleans or MicrophoneError values, and calls the matching
 * method on every entry of listeners. The sessionState field is a single object handed to
 * listeners on session ready, join confirmation and webinar registration, so they all share it.
 */
package app.conf.listener;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.bo.BOUtil;
import com.belrozo.videobox.util.ConfLocalHelper;

import java.util.ArrayList;
import java.util.List;

import app.conf.state.ConfCallState;
import app.core.r4.UiHandlerProvider;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

public class ConfUiListener implements ConfEventSource {

    /**
     * Holds the registered listeners. Every entry is cast to ConfEventListener during dispatch, so
     * an entry of any other type throws ClassCastException on the first event that reaches it.
     */
    public ListenerList listeners;
    /**
     * Created once in the constructor and passed by reference to listeners, so a change one
     * listener makes to it is seen by the other listeners and on later events.
     */
    public ConfSessionState sessionState;
    /**
     * Kept in a field so that the instance registered with SdkConfUIBridge stays reachable from
     * this object.
     */
    public SdkConfUIBridge.ISDKConfUIListener uiListener;

    /**
     * cmd: 0 = users joined, 1 = users left
     */
    public static boolean dispatchUserListChange(ConfUiListener ui, int cmd, List userIds) {
        // Calls one method on each listener: cmd 0 calls onUsersJoined, cmd 1 calls onUsersLeft,
        // and any other cmd dispatches nothing, yet true is still returned. All listeners get the
        // same list reference, so a listener that edits it changes what later listeners see.
        for (IListener listener : ui.listeners.b()) {
            ConfEventListener l = (ConfEventListener) listener;
            if (cmd == 1) {
                l.onUsersLeft(userIds);
            } else if (cmd == 0) {
                l.onUsersJoined(userIds);
            }
        }
        return true;
    }

    public ConfUiListener() {
        // Both fields are assigned before the callback object is built and registered, because
        // every callback body reads listeners or sessionState.
        this.listeners = new ListenerList();
        this.sessionState = new ConfSessionState();
        // Overrides only the callbacks handled here. Each override builds a Runnable, and the
        // boolean ones return true whether or not anything ends up dispatched.
        this.uiListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {

            @Override
            public void onAudioSourceTypeChanged(int type) {
                ((UiHandlerProvider) null).getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        // Passes the raw audio source type to each listener unchanged, with no
                        // filtering or mapping.
                        for (IListener listener : ConfUiListener.this.listeners.b()) {
                            ((ConfEventListener) listener).onAudioSourceTypeChanged(type);
                        }
                    }
                });
            }

            @Override
            public boolean onChatMessageReceived(String guid, long msgId, final String content, long timeStamp, final String senderId, final String receiverId, long reserved) {
                ((UiHandlerProvider) null).getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        // While a conference call is in progress, chat messages are not dispatched
                        // at all. Otherwise each listener receives its own newly created
                        // ChatMessage instance.
                        boolean isConfCallInDoing = ConfCallState.INSTANCE.isConfCallInDoing();
                        if (!isConfCallInDoing) {
                            for (IListener listener : ConfUiListener.this.listeners.b()) {
                                ((ConfEventListener) listener).onChatMessage(new ChatMessage());
                            }
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onConfStatusChanged(final int status) {
                ((UiHandlerProvider) null).getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        for (IListener listener : ConfUiListener.this.listeners.b()) {
                            ConfEventListener l = (ConfEventListener) listener;
                            // Only status 11 is acted on. The E2E secure key is read from ConfMgr
                            // inside the loop, so it is fetched once per listener, and every other
                            // status is ignored.
                            switch (status) {
                                case 11:
                                    l.onE2EKeyChanged(ConfMgr.getInstance().getE2EMeetingSecureKey());
                                    break;
                            }
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onConfStatusChanged2(final int status, final long subStatusCode) {
                ((UiHandlerProvider) null).getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        for (IListener listener : ConfUiListener.this.listeners.b()) {
                            ConfEventListener l = (ConfEventListener) listener;
                            // The status selects the event and subStatusCode carries its value:
                            // the conference number for 1, the raw error code for 2, and a flag
                            // for lock (21) and recording (39). Status 69 hands over the shared
                            // sessionState.
                            switch (status) {
                                case 1:
                                    l.onConfNumberChanged(subStatusCode);
                                    break;
                                case 2: {
                                    // The narrowing cast keeps the low 32 bits of the code, and
                                    // that int is used both for the mapping and as subReason.
                                    int errorCode = (int) subStatusCode;
                                    // map the internal leave reason to the reported leave code
                                    int leaveReason = 21;
                                    // For example, a mapped reason of 5 gives leaveReason 15, 8
                                    // keeps the default of 21, and 25 has no case so it becomes
                                    // 100. A mapped reason of 1 continues the outer listener loop,
                                    // so the current listener gets no onMeetingLeft call and the
                                    // loop moves on to the next listener.
                                    switch (ConfLocalHelper.errorCodeToLeaveReason(errorCode)) {
                                        case 1:
                                            continue;
                                        case 4:
                                            leaveReason = 4;
                                            break;
                                        case 5:
                                            leaveReason = 15;
                                            break;
                                        case 8:
                                            break;
                                        case 10:
                                            leaveReason = 10;
                                            break;
                                        case 11:
                                            leaveReason = 5;
                                            break;
                                        case 12:
                                            leaveReason = 6;
                                            break;
                                        case 13:
                                            leaveReason = 11;
                                            break;
                                        case 14:
                                            leaveReason = 8;
                                            break;
                                        case 15:
                                            leaveReason = 9;
                                            break;
                                        case 17:
                                            leaveReason = 13;
                                            break;
                                        case 18:
                                            leaveReason = 14;
                                            break;
                                        case 19:
                                            leaveReason = 7;
                                            break;
                                        case 20:
                                            leaveReason = 12;
                                            break;
                                        case 21:
                                            leaveReason = 16;
                                            break;
                                        case 22:
                                            leaveReason = 17;
                                            break;
                                        case 23:
                                            leaveReason = 18;
                                            break;
                                        case 24:
                                            leaveReason = 19;
                                            break;
                                        case 26:
                                            leaveReason = 20;
                                            break;
                                        default:
                                            leaveReason = 100;
                                            break;
                                    }
                                    // Both the mapped code and the original error code are sent,
                                    // so a listener can still see the detail that the mapping
                                    // folds into 100.
                                    l.onMeetingLeft(leaveReason, errorCode);
                                    break;
                                }
                                case 21:
                                    // Only exactly 1 means locked; 0, 2 or any other value counts
                                    // as unlocked.
                                    l.onMeetingLockedChanged(subStatusCode == 1);
                                    break;
                                case 39:
                                    // As with the lock flag, recording counts as on only when
                                    // subStatusCode is exactly 1.
                                    l.onRecordingStateChanged(subStatusCode == 1);
                                    break;
                                case 69:
                                    // The same sessionState instance is also given to the
                                    // join-confirm and webinar callbacks.
                                    l.onConfSessionReady(ConfUiListener.this.sessionState);
                                    break;
                            }
                        }
                    }
                });
                return true;
            }

            @Override
            public void onDeviceStatusChanged(final int deviceType, final int deviceErrorCode) {
                ((UiHandlerProvider) null).getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        for (IListener listener : ConfUiListener.this.listeners.b()) {
                            ConfEventListener l = (ConfEventListener) listener;
                            // Only device type 1 is handled, and only its error codes 2 and 10 map
                            // to a MicrophoneError. Any other code continues the listener loop
                            // without making a call, and other device types dispatch nothing.
                            switch (deviceType) {
                                case 1:
                                    MicrophoneError error;
                                    switch (deviceErrorCode) {
                                        case 2:
                                            error = MicrophoneError.MobileRTCMicrophoneError_MicUnavailable;
                                            break;
                                        case 10:
                                            error = MicrophoneError.MobileRTCMicrophoneError_FeedbackDetected;
                                            break;
                                        default:
                                            continue;
                                    }
                                    l.onMicrophoneError(error);
                                    break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onJoinConfConfirmMeetingInfo(final boolean success, final boolean needPassword, final boolean needTerms) {
                ((UiHandlerProvider) null).getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        for (IListener listener : ConfUiListener.this.listeners.b()) {
                            ConfEventListener l = (ConfEventListener) listener;
                            // Written as (first argument, passwordRequest): success with password
                            // and terms gives (true, false), success with password and no terms
                            // gives (true, true), and success with no password and no terms gives
                            // (false, true). A failure, or success without a password but with
                            // terms, dispatches nothing.
                            if (success) {
                                if (needPassword) {
                                    if (needTerms) {
                                        l.onJoinConfirmResult(true, false, ConfUiListener.this.sessionState);
                                    }
                                    else {
                                        l.onJoinConfirmResult(true, true, ConfUiListener.this.sessionState);
                                    }
                                }
                                else {
                                    if (!needTerms) {
                                        l.onJoinConfirmResult(false, true, ConfUiListener.this.sessionState);
                                    }
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onJoinConfConfirmMeetingStatus(final boolean success, final boolean needPassword) {
                ((UiHandlerProvider) null).getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        for (IListener listener : ConfUiListener.this.listeners.b()) {
                            ConfEventListener l = (ConfEventListener) listener;
                            // Only a successful status with no password requirement reports
                            // (false, true); every other combination is dropped.
                            if (success) {
                                if (!needPassword) {
                                    l.onJoinConfirmResult(false, true, ConfUiListener.this.sessionState);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onJoinConfConfirmPasswordValidateResult(final boolean bSuccess, final boolean reserved) {
                ((UiHandlerProvider) null).getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        for (IListener listener : ConfUiListener.this.listeners.b()) {
                            ConfEventListener l = (ConfEventListener) listener;
                            // A failed password validation reports (true, false), a successful one
                            // dispatches nothing here, and the reserved flag is never read.
                            if (!bSuccess) {
                                l.onJoinConfirmResult(true, false, ConfUiListener.this.sessionState);
                            }
                        }
                    }
                });
            }

            @Override
            public boolean onUserEvent(final int type, final long userId, final int reserved) {
                ((UiHandlerProvider) null).getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        // Only event type 2 is forwarded; any other type ends the Runnable without
                        // a dispatch.
                        if (type == 2) {
                            // When breakout control status is 2 and the local user is outside a
                            // breakout meeting, events about a user inside one are dropped. This
                            // is the same rule removeBoUsers applies to join and leave lists.
                            int boControlStatus = BOUtil.getBOControlStatus();
                            if (boControlStatus == 2 && !BOUtil.isInBOMeeting()) {
                                ConfMgr confMgr = ConfMgr.getInstance();
                                if (confMgr != null) {
                                    CmmUser user = confMgr.getUserById(userId);
                                    if (user != null) {
                                        if (user.isInBOMeeting()) {
                                            return;
                                        }
                                    }
                                }
                            }
                            ConfMgr confMgr = ConfMgr.getInstance();
                            // A null user passes the silent-mode test below, so events about users
                            // ConfMgr does not know still reach listeners unless another check
                            // stops them.
                            CmmUser user = confMgr.getUserById(userId);
                            boolean isConfCallInDoing = ConfCallState.INSTANCE.isConfCallInDoing();
                            if (!isConfCallInDoing) {
                                if (user == null || !user.inSilentMode()) {
                                    // With the traffic flag set, only events about the local user
                                    // pass. If the status object is missing, no filtering by user
                                    // is done.
                                    boolean isStartVideoFailedDueToTraffic90Disabled = ConfCallState.INSTANCE.isStartVideoFailedDueToTraffic90Disabled();
                                    if (isStartVideoFailedDueToTraffic90Disabled) {
                                        CmmConfStatus confStatus = confMgr.getConfStatusObj();
                                        if (confStatus != null) {
                                            if (!confStatus.isMyself(userId)) {
                                                return;
                                            }
                                        }
                                    }
                                    // Listeners receive the SDK user id here, not the node id that
                                    // the status-change callbacks send.
                                    for (IListener listener : ConfUiListener.this.listeners.b()) {
                                        ((ConfEventListener) listener).onUserEventReceived(userId);
                                    }
                                }
                            }
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onUserJoinEvent(final List<Long> userIds) {
                ((UiHandlerProvider) null).getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        // removeBoUsers edits userIds in place, so the list the SDK passes must
                        // support removal whenever a breakout user is present. Filtering runs
                        // before the emptiness check, so a batch such as [3, 4] in which both
                        // users are in breakout meetings becomes empty and is not dispatched.
                        ConfUiListener.this.removeBoUsers(userIds);
                        if (!userIds.isEmpty()) {
                            dispatchUserListChange(ConfUiListener.this, 0, userIds);
                        }
                    }
                });

                return true;
            }

            @Override
            public boolean onUserLeftEvent(final List<Long> userIds) {
                ((UiHandlerProvider) null).getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        // The same filtering as the join path is applied, and then the list is
                        // dispatched with cmd 1, which calls onUsersLeft.
                        ConfUiListener.this.removeBoUsers(userIds);
                        if (!userIds.isEmpty()) {
                            dispatchUserListChange(ConfUiListener.this, 0x1, userIds);
                        }
                    }
                });

                return true;
            }

            @Override
            public boolean onUserStatusChanged(final int type, final long userId, final int reserved) {
                ((UiHandlerProvider) null).getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        // Same gating as onUserEvent but without the breakout and silent-mode
                        // checks. Nothing is dispatched during a conference call, and with the
                        // traffic flag set only changes to the local user pass.
                        boolean isConfCallInDoing = ConfCallState.INSTANCE.isConfCallInDoing();
                        if (!isConfCallInDoing) {
                            boolean isStartVideoFailedDueToTraffic90Disabled = ConfCallState.INSTANCE.isStartVideoFailedDueToTraffic90Disabled();
                            if (isStartVideoFailedDueToTraffic90Disabled) {
                                CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
                                if (confStatus != null) {
                                    if (!confStatus.isMyself(userId)) {
                                        return;
                                    }
                                }
                            }
                            // The SDK user id is converted to a node id once, and that node id is
                            // what listeners receive. A result of -1 means ConfMgr has no such
                            // user, and such events are dropped unless the type is 51.
                            long nodeId = ConfUiListener.this.getUserNodeId(userId);
                            if (nodeId != -0x1 || type == 51) {
                                for (IListener listener : ConfUiListener.this.listeners.b()) {
                                    ConfEventListener l = (ConfEventListener) listener;
                                    // Types 35 and 36 share one callback and differ only in the
                                    // boolean, true for 35 and false for 36. Types without a case
                                    // dispatch nothing.
                                    switch (type) {
                                        case 1:
                                            l.onUserMuteChanged(nodeId);
                                            break;
                                        case 4:
                                            l.onUserAudioStatusChanged(nodeId);
                                            break;
                                        case 9:
                                            l.onUserVideoOn(nodeId);
                                            break;
                                        case 16:
                                            l.onRaiseHandChanged(nodeId);
                                            break;
                                        case 18:
                                            // Type 18 does not use nodeId; it reads the active
                                            // deck user for the primary (true) and secondary
                                            // (false) deck and converts each to a node id. Each
                                            // deck is reported on its own and only when its node
                                            // id is positive, so -1 for an unknown user and 0 are
                                            // both skipped; the lookup repeats for each listener.
                                            VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
                                            if (videoSessionMgr != null) {
                                                long userNodeId = ConfUiListener.this.getUserNodeId(videoSessionMgr.getActiveDeckUserID(true));
                                                long secondaryUserNodeId = ConfUiListener.this.getUserNodeId(videoSessionMgr.getActiveDeckUserID(false));
                                                if (userNodeId > 0) {
                                                    l.onVideoDeckUserChanged(userNodeId);
                                                }
                                                if (secondaryUserNodeId > 0) {
                                                    l.onSecondaryDeckUserChanged(secondaryUserNodeId);
                                                }
                                            }
                                            break;
                                        case 21:
                                            l.onUserAudioTypeChanged(nodeId);
                                            break;
                                        case 35:
                                            l.onUserVideoStateChanged(nodeId, true);
                                            break;
                                        case 36:
                                            l.onUserVideoStateChanged(nodeId, false);
                                            break;
                                        case 43:
                                            l.onUserShareStatusChanged(nodeId);
                                            break;
                                        case 50:
                                            l.onUserRoleChanged(nodeId);
                                            break;
                                    }
                                }
                            }
                        }
                    }
                });
                return true;
            }

            @Override
            public void onWebinarNeedRegister(final boolean isNeedRegister) {
                ((UiHandlerProvider) null).getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        // Every listener is handed the same shared sessionState when registration
                        // is required; the done callback takes no arguments.
                        for (IListener listener : ConfUiListener.this.listeners.b()) {
                            ConfEventListener l = (ConfEventListener) listener;
                            // true calls onWebinarRegisterRequired, and false calls
                            // onWebinarRegistrationDone.
                            if (!isNeedRegister) {
                                l.onWebinarRegistrationDone();
                            }
                            else {
                                l.onWebinarRegisterRequired(ConfUiListener.this.sessionState);
                            }
                        }
                    }
                });
            }
        };
        // Registration comes last, after listeners, sessionState and uiListener are assigned,
        // because every callback body reads them.
        SdkConfUIBridge.getInstance().addListener(this.uiListener);
    }

    public String getMeetingId() {
        // The id is read from the current conference context on each call. When there is no
        // context, the result is an empty string.
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmConfContext context = confMgr.getConfContext();
        if (context != null) {
            return context.getMeetingId();
        }
        return "";
    }

    public final long getUserNodeId(long userId) {
        // Returns -1 as a not-found marker when ConfMgr has no user with this id. The status path
        // drops events on -1, and the deck path reports only positive values.
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        if (user != null) {
            return user.getNodeId();
        }
        return -0x1;
    }

    public boolean isHost() {
        // Returns false when ConfMgr has no record of the local user, so an absent self is treated
        // as not being the host.
        final CmmUser me = ConfMgr.getInstance().getMyself();
        if (me != null) {
            return me.isHost();
        }
        return false;
    }

    /**
     * 检查用户状态，如果用户在BO中，观会议则删除
     */
    public final void removeBoUsers(List<Long> userIds) {
        // Filtering applies only when breakout control status is 2 and the local user is not in a
        // breakout meeting; otherwise the list is left untouched.
        int controlStatus = BOUtil.getBOControlStatus();
        if (controlStatus == 2 && !BOUtil.isInBOMeeting()) {
            // Matches are collected first and removed after the loop, because removing from
            // userIds while iterating over it would break the iteration.
            ArrayList<Long> removeList = new ArrayList(userIds.size());
            ConfMgr confMgr = ConfMgr.getInstance();
            // With no ConfMgr instance, nothing is collected and the list stays unchanged; users
            // that ConfMgr cannot find are also kept.
            if (confMgr != null) {
                for (long userId : userIds) {
                    CmmUser user = confMgr.getUserById(userId);
                    if (user != null) {
                        if (user.isInBOMeeting()) {
                            removeList.add(userId);
                        }
                    }
                }
            }
            if (removeList.size() > 0) {
                // removeAll drops every occurrence, so duplicate ids of a breakout user all go.
                // For example, [5, 6, 6, 7] with user 6 in a breakout meeting becomes [5, 7].
                userIds.removeAll(removeList);
            }
        }
    }
}
