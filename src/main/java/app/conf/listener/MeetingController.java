/*
 * Runs a conference session's lifecycle for callers. It turns start requests into a launch URI,
 * tracks meeting status from conference and failure callbacks, and passes status and call-progress
 * changes on to registered listeners. The constructor registers this object with the conference UI
 * bridge and with the PTUI and SDK sink singletons, so callbacks begin as soon as it is built.
 * Within this class every status change goes through setMeetingStatus, which stores the new value
 * at once and notifies listeners later on the UI handler. Reads go through getMeetingStatus, which
 * reports idle whenever sdkConfig says the SDK is not authenticated, so start, end and
 * return-to-meeting actions all depend on that result rather than on the raw field.
 */
package app.conf.listener;

import app.conf.settings.SettingsHolder;
import app.core.AppContextHolder;
import app.core.r4.ShareModeSwitch;
import app.core.r4.UiHandlerProvider;
import com.alririx.lawyerapp.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppAPI4SDKSinkUI;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.androidlib.util.StringUtil;

import static app.conf.listener.MeetingStatus.*;

public class MeetingController implements ConfMarker, PTAppAPI4SDKSinkUI.IPTAppAPI4SDKSinkUIListener, PTUI.IConfFailListener, PTUI.IInviteByCallOutListener, PTUI.ICallMeListener {

    public static final String LOG_TAG = "n";
    /**
     * Supplies the URI domain and the signed-in and authenticated checks, so it must be non-null
     * before any start, end or status call.
     */
    public SdkConfig sdkConfig;
    /**
     * Raw status. Read it through getMeetingStatus, which reports idle instead whenever the SDK is
     * not authenticated.
     */
    public MeetingStatus meetingStatus = MeetingStatus.MEETING_STATUS_IDLE;
    /**
     * Bitmask of the four join-progress events seen by onConfStatusChanged2 (8 sets 0x1, 62 sets
     * 0x2, 6 sets 0x4, 5 sets 0x8). It is cleared once all four arrive and when the conference
     * instance is destroyed.
     */
    public int statusFlags = 0x0;

    /**
     * Items must implement MeetingStatusListener, because setMeetingStatus casts each one.
     */
    public ListenerList listeners = new ListenerList();
    /**
     * Items must implement CallStatusListener, because notifyCallStatus casts each one and calls
     * it on the callback's own thread.
     */
    public ListenerList callStatusListeners = new ListenerList();

    /**
     * Maps raw conference status codes from the UI bridge to MeetingStatus values and passes them
     * to setMeetingStatus.
     */
    public SdkConfUIBridge.ISDKConfUIListener confUiListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onConfStatusChanged(int status) {
            // Starts from the current status, so any code not listed below leaves it unchanged and
            // setMeetingStatus then returns without notifying anyone.
            MeetingStatus newState = meetingStatus;
            switch (status) {
                case 2:
                case 5:
                case 10:
                    newState = MEETING_STATUS_CONNECTING;
                    break;
                case 14:
                    newState = MEETING_STATUS_DISCONNECTING;
                    break;
                case 20:
                    newState = MEETING_STATUS_RECONNECTING;
                    break;
                case 16:
                    newState = MEETING_STATUS_WEBINAR_PROMOTE;
                    break;
                case 17:
                    newState = MEETING_STATUS_WEBINAR_DEPROMOTE;
                    break;
            }
            setMeetingStatus(newState, 0, 0);
            return true;
        }

        @Override
        public boolean onConfStatusChanged2(int status, long fail) {
            MeetingStatus newState;
            // Status 39 reports entry at once: the waiting room when isUsingVivaUI() is true,
            // otherwise in-meeting.
            if (status == 39) {
                newState = SettingsHolder.instance.isUsingVivaUI() ? MEETING_STATUS_IN_WAITING_ROOM : MEETING_STATUS_INMEETING;
            } else {
                // Any other code is recorded as a bit in statusFlags. Codes outside the four below
                // return early and leave the flags untouched.
                boolean handled = false;
                switch (status) {
                    case 8:
                        statusFlags |= 0x1;
                        handled = true;
                        break;

                    case 5:
                        statusFlags |= 0x8;
                        handled = true;
                        break;

                    case 6:
                        statusFlags |= 0x4;
                        handled = true;
                        break;

                    case 62:
                        statusFlags |= 0x2;
                        handled = true;
                        break;
                }
                // Only report once all four events have arrived.
                if (!handled || statusFlags != 0xf) {
                    return true;
                }
                // Example: events 8, 5 and 6 give 0xd and return early; a later 62 adds 0x2 to
                // make 0xf and reaches this line. Repeating one event does not change the mask.
                newState = SettingsHolder.instance.isUsingVivaUI() ? MEETING_STATUS_IN_WAITING_ROOM : MEETING_STATUS_INMEETING;
                // Reset for next call.
                statusFlags = 0x0;
            }

            setMeetingStatus(newState, 0, 0);
            return true;
        }

        @Override
        public void onJoinConfConfirmPasswordValidateResult(boolean success, boolean isWrongPassword) {
            // Moves to waiting-for-host only when both success and isWrongPassword are true; any
            // other result leaves the status as it is.
            if (success) {
                if (isWrongPassword) {
                    setMeetingStatus(MEETING_STATUS_WAITINGFORHOST, 0, 0);
                }
            }
        }
    };

    /**
     * An unchanged status is dropped even if errorCode differs, so a second failure while already
     * FAILED notifies nobody. The field is updated on the caller's thread, so getMeetingStatus
     * sees the new value before any listener runs.
     */
    public final void setMeetingStatus(MeetingStatus status, int errorCode, int internalErrorCode) {
        if (status == this.meetingStatus) {
            return;
        }
        this.meetingStatus = status;


        // The posted Runnable captures this call's status and codes, so listeners get these values
        // even if the field changes again before it runs.
        UiHandlerProvider.getHandler().post(new Runnable() {
            @Override
            public void run() {
                for(IListener i: listeners.b()) {
                    ((MeetingStatusListener)i).onStatusChanged(status, errorCode, internalErrorCode);
                }
            }
        });
    }

    /**
     * Always reports MEETING_STATUS_FAILED, with errorCode translated to this class's own codes;
     * internalErrorCode passes through unchanged.
     */
    @Override
    public void onConfFail(int errorCode, int internalErrorCode) {
        MeetingStatus newState = MEETING_STATUS_FAILED;
        // Example: raw 5 becomes 15, raw 11 becomes 5, raw 4 and 10 keep their values, and any
        // unlisted code such as 3 becomes 100.
        switch (errorCode) {
            // Raw code 1 is ignored entirely, with no status change and no notification.
            case 1:
                return;
            case 4:
                errorCode = 4;
                break;
            case 5:
                errorCode = 15;
                break;
            case 8:
                errorCode = 21;
                break;
            case 10:
                errorCode = 10;
                break;
            case 11:
                errorCode = 5;
                break;
            case 12:
                errorCode = 6;
                break;
            case 13:
                errorCode = 11;
                break;
            case 14:
                errorCode = 8;
                break;
            case 15:
                errorCode = 9;
                break;
            case 17:
                errorCode = 13;
                break;
            case 18:
                errorCode = 14;
                break;
            case 19:
                errorCode = 7;
                break;
            case 20:
                errorCode = 12;
                break;
            case 21:
                errorCode = 16;
                break;
            case 22:
                errorCode = 17;
                break;
            case 23:
                errorCode = 18;
                break;
            case 24:
                errorCode = 19;
                break;
            case 26:
                errorCode = 20;
                break;
            default:
                errorCode = 100;
                break;
        }
        setMeetingStatus(newState, errorCode, internalErrorCode);
    }

    /**
     * Acts only while connecting, in the meeting, in the waiting room or waiting for host.
     * Otherwise it does nothing, which includes the case where the SDK is not authenticated and
     * getMeetingStatus reports idle.
     */
    public void endOrLeaveMeeting(boolean isEndForAll) {
        if (getMeetingStatus() == MEETING_STATUS_CONNECTING
                || getMeetingStatus() == MEETING_STATUS_INMEETING
                || getMeetingStatus() == MEETING_STATUS_IN_WAITING_ROOM
                || getMeetingStatus() == MEETING_STATUS_WAITINGFORHOST) {
            ConfMgr confMgr = ConfMgr.getInstance();
            CmmConfStatus confStatus = confMgr.getConfStatusObj();
            // Ends the meeting for everyone only when asked to, when the conference status object
            // exists and when this user is host; otherwise it just leaves.
            if (confStatus != null
                    && isEndForAll
                    && confStatus.isHost()) {
                confMgr.endConference();
            } else {
                confMgr.leaveConference();
            }
        }
    }

    /**
     * Returns 0 after handing off the launch, 99 for missing or invalid parameters, 100 when
     * encoding or URI parsing fails, and 101 when the status is not idle or the sign-in state does
     * not suit the params type.
     */
    public int startMeetingWithParams(Context context, MeetingIdentifierParams params, WebinarMeetingOptions option) {
        if(getMeetingStatus() != MeetingStatus.MEETING_STATUS_IDLE) {
            Log.e(LOG_TAG, "startMeetingWithParams: Already has a meeting in progress or is starting.");
            return 101;
        }

        if(context == null || params == null) {
            Log.e(LOG_TAG, "startMeetingWithParams: context, params and params's meetingNo/vanityId  cannot be null or empty");
            return 99;
        } else {
            StringBuilder sUri = new StringBuilder();
            StringBuilder scheme = new StringBuilder();
            String _scheme = context.getString(R.string.zm_zoom_scheme);
            if(StringUtil.isEmptyOrNull(_scheme)) {
                _scheme = "zoomus";
            }

            scheme.append(_scheme).append("://");
            sUri.append(scheme);
            sUri.append(sdkConfig.domain);
            // UnauthenticatedParams are rejected with 99 before any query is added.
            if(params instanceof UnauthenticatedParams) {
                UnauthenticatedParams unauthenticatedParams = (UnauthenticatedParams)params;
                Log.e(LOG_TAG, "StartMeetingParams4APIUser:  userId, zoomToken and displayName cannot be null or empty");
                return 99;
            }
            String meetingNo;
            // Any params that are not vanity params are cast to StartMeetingParams, and that branch
            // requires the user to be signed out. The vanity branch requires the user to be signed
            // in.
            if(!(params instanceof VanityMeetingParams)) {
                if(this.sdkConfig.isSignedIn()) {
                    return 101;
                } else {
                    // Params that are not vanity params must be StartMeetingParams, or this cast
                    // throws ClassCastException.
                    StartMeetingParams params1 = (StartMeetingParams)params;
                    if(params1.userId != null && params1.userId.length() != 0) {
                        if(params1.zoomToken != null && params1.zoomToken.length() != 0) {
                            if(params1.zak != null && params1.zak.length() != 0) {
                                if(params1.displayName != null && params1.displayName.length() != 0) {
                                    // Only userType 0, 2, 99, 100, 101 and 102 are accepted; any
                                    // other value returns 99.
                                    if(params1.userType != 99 && params1.userType != 100 && params1.userType != 0 && params1.userType != 2 && params1.userType != 101 && params1.userType != 102) {
                                        Log.e(MeetingController.LOG_TAG, "StartMeetingParamsWithoutLogin: invalid userType: " + params1.userType);
                                        return 99;
                                    } else {
                                        sUri.append("/start?stype=").append(params1.userType).append("&sid=").append(params1.userId);
                                        sUri.append("&uid=").append(params1.userId).append("&token=").append(params1.zoomToken);
                                        if(params1.zak != null && params1.zak.length() > 0) {
                                            sUri.append("&zak=").append(params1.zak);
                                        }

                                        sUri.append("&uname=");

                                        try {
                                            // Newlines are removed before encoding, and URLEncoder
                                            // turns spaces into plus signs.
                                            sUri.append(URLEncoder.encode(params1.displayName.replaceAll("\n", ""), "UTF-8"));
                                        } catch (UnsupportedEncodingException e) {
                                            Log.e(LOG_TAG, "startMeetingWithParams: URL encode displayName failed", e);
                                            return 100;
                                        }

                                        sUri.append("&confno=");
                                        if(params.meetingNo != null && params.meetingNo.length() > 0) {
                                            // Meeting number 0 is refused for userType 99.
                                            if(params.meetingNo.equals("0") && params1.userType == 99) {
                                                return 99;
                                            }
                                            meetingNo = params.meetingNo;
                                        } else {
                                            // With no meeting number, confno is set to 0 and the
                                            // vanity id follows as sdkVanityID.
                                            sUri.append("0&sdkVanityID=");
                                            meetingNo = params.vanityId;
                                        }
                                    }
                                } else {
                                    Log.e(MeetingController.LOG_TAG, "StartMeetingParams4APIUser:  userId, zoomToken and displayName cannot be null or empty");
                                    return 99;
                                }
                            } else {
                                Log.e(MeetingController.LOG_TAG, "StartMeetingParams4APIUser:  userId, zoomToken and displayName cannot be null or empty");
                                return 99;
                            }
                        } else {
                            Log.e(MeetingController.LOG_TAG, "StartMeetingParams4APIUser:  userId, zoomToken and displayName cannot be null or empty");
                            return 99;
                        }
                    } else {
                        Log.e(MeetingController.LOG_TAG, "StartMeetingParams4APIUser:  userId, zoomToken and displayName cannot be null or empty");
                        return 99;
                    }
                }
            } else {
                // This branch sends no user credentials, so it needs an existing sign-in and
                // returns 101 without one.
                if(!this.sdkConfig.isSignedIn()) {
                    return 101;
                }

                VanityMeetingParams params2 = (VanityMeetingParams)params;
                sUri.append("/start?");
                sUri.append("confno=");
                if(params2.meetingNo != null && params2.meetingNo.length() > 0) {
                    meetingNo = params2.meetingNo;
                } else {
                    sUri.append("0&sdkVanityID=");
                    meetingNo = params2.vanityId;
                }
            }

            // Also catches an empty vanity id, because meetingNo holds vanityId when no number was
            // given.
            if(StringUtil.isEmptyOrNull(meetingNo)) {
                Log.e(LOG_TAG, "startMeetingWithParams: context, params and params's meetingNo/vanityId  cannot be null or empty");
                return 99;
            }
            sUri.append(meetingNo);
            this.appendMeetingOptions(option, sUri);
            // The regex hides the values of token, zak and tk up to the next ampersand; for
            // example, &token=abc&uname=x is logged as &token=***&uname=x.
            Log.i(LOG_TAG, "startMeetingWithParams: sUri=" + sUri.toString().replaceAll("(&(?:token|zak|tk)=)[^&]*", "$1***"));

            Uri uri;
            try {
                uri = Uri.parse(sUri.toString());
            } catch (Exception e) {
                Log.e(LOG_TAG, "startMeetingWithParams: Parse URL failed", e);
                return 100;
            }

            // A return of 0 means the launch was handed off, not that the meeting connected;
            // progress arrives later through the status callbacks.
            launchMeetingUri(context, uri);
            return 0;
        }
    }

    public MeetingController(SdkConfig sdkConfig) {
       this.sdkConfig = sdkConfig;
       // Listen to conf status changes through this.
       SdkConfUIBridge.getInstance().addListener(confUiListener);
       PTUI.getInstance().addConfFailListener(this);
       // Register for callouts
       PTUI.getInstance().addInviteByCallOutListener(this);
       PTUI.getInstance().addCallMeListener(this);
       // Installs the shared sink in PTApp; this controller then listens on it for sink callbacks
       // such as Notify_VideoConfInstanceDestroyed.
       PTApp.getInstance().setPTAppAPI4SDKSink(PTAppAPI4SDKSinkUI.getInstance());
       PTAppAPI4SDKSinkUI.getInstance().addListener(this);
    }

    @Override
    public void Notify_VideoConfInstanceDestroyed() {
        // Clearing the flags keeps a partial set of join events from this conference from
        // completing the next one.
        statusFlags = 0x0;
        setMeetingStatus(MeetingStatus.MEETING_STATUS_IDLE, 0, 0);
    }

    /**
     * A null options object adds nothing. Each true boolean adds name=1. Both noBottomToolbar and
     * noDisconnectAudio add keep_voip=1, so it appears twice when both are set.
     * meeting_views_options, invite_options and zc are always written, with zc last.
     */
    public final void appendMeetingOptions(BaseConfState options, StringBuilder sUri) {
        if(options != null) {
            if(!StringUtil.isEmptyOrNull(options.participantId)) {
                sUri.append("&participantid=");

                try {
                    // If encoding fails, the key stays in the URI with an empty value.
                    sUri.append(URLEncoder.encode(options.participantId, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e(MeetingController.LOG_TAG, "URL encode participantid failed", e);
                }
            }

            String customMeetingId = null;
            if(!StringUtil.isEmptyOrNull(customMeetingId)) {
                sUri.append("&custom_meeting_id=");

                try {
                    sUri.append(URLEncoder.encode(customMeetingId, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Log.e(MeetingController.LOG_TAG, "URL encode custom_meeting_id failed", e);
                }
            }

            if(options.noDrivingMode) {
                sUri.append("&no_driving_mode=").append(1);
            }

            if(options.noInvite) {
                sUri.append("&no_invite=").append(1);
            }

            if(options.noMeetingEndMessage) {
                sUri.append("&no_meeting_end_message=").append(1);
            }

            if(options.noMeetingErrorMessage) {
                sUri.append("&no_meeting_error_message=").append(1);
            }

            if(options.noTitlebar) {
                sUri.append("&no_titlebar=").append(1);
            }

            if(options.noBottomToolbar) {
                sUri.append("&no_bottom_toolbar=").append(1);
                sUri.append("&keep_voip=").append(1);
            }

            if(options.noDialInViaPhone) {
                sUri.append("&no_dial_in_via_phone=").append(1);
            }

            if(options.noDialOutToPhone) {
                sUri.append("&no_dial_out_to_phone=").append(1);
            }

            if(options.noDisconnectAudio) {
                sUri.append("&no_disconnect_audio=").append(1);
                sUri.append("&keep_voip=").append(1);
            }

            if(options.noShare) {
                sUri.append("&no_share=").append(1);
            }

            // The watermark flag comes from PTApp, not from options.
            if(PTApp.getInstance().isSdkNeedWaterMark()) {
                sUri.append("&show_water_mark=").append(1);
            }

            sUri.append("&meeting_views_options=").append(options.meetingViewsOptions);
            sUri.append("&invite_options=" + options.inviteOptions);
            // zc is 16 when zcFlag is set and 0 otherwise.
            int flag = 0;
            if(options.zcFlag) {
                flag = 16;
            }

            if(options instanceof ConfExtension) {
                ConfExtension webinarOptions = (ConfExtension)options;
                String webinarToken = null;
                if(!StringUtil.isEmptyOrNull(webinarToken)) {
                    sUri.append("&tk=");

                    try {
                        sUri.append(URLEncoder.encode(webinarToken, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        Log.e(LOG_TAG, "URL encode webinar_token failed", e);
                    }
                }
            } else if(options instanceof WebinarMeetingOptions) {
                WebinarMeetingOptions webinarOptions1 = (WebinarMeetingOptions)options;
            }

            sUri.append("&zc=" + flag);

        }

    }

    /**
     * Returns 0 without asking PTApp when the SDK is not authenticated.
     */
    public long getActiveMeetingNo2() {
        if(!this.sdkConfig.isSdkAuthenticated()) {
            return 0L;
        } else {
            return PTApp.getInstance().getActiveMeetingNo();
        }
    }

    /**
     * Reports idle whenever the SDK is not authenticated, whatever the field holds. In that case
     * startMeetingWithParams passes its idle check, and the end and return-to-meeting actions do
     * nothing.
     */
    public MeetingStatus getMeetingStatus() {
        if(!this.sdkConfig.isSdkAuthenticated()) {
            return MeetingStatus.MEETING_STATUS_IDLE;
        } else {
            return meetingStatus;
        }
    }

    public final void launchMeetingUri(Context context, Uri sUri) {
        // The customized path needs both the SDK capability and the saved preference, which
        // defaults to false.
        boolean useCustomizedMeetingUI = PTApp.getInstance().isSdkEnableCustomizedUI() && PreferenceUtil.readBooleanValue("sdk_use_customized_meeting_ui", false);
        if(useCustomizedMeetingUI) {
            AppContextHolder.get().setCustomizedUiEnabled(true);
            // Marks customized UI on the app context, then hands the URI to Mainboard as a string.
            Mainboard.getMainboard().notifyUrlAction(sUri.toString());
        } else {
            // Otherwise the URI is sent as VIEW data, with the BROWSABLE category, to
            // JoinByURLActivity.
            Intent intent = new Intent(context, JoinByURLActivity.class);
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.addFlags(268435456);
            intent.setData(sUri);
            context.startActivity(intent);
        }

    }

    @Override
    public void onCallMeStatusChanged(int i) {
        notifyCallStatus(i);
    }

    @Override
    public void onCallOutStatusChanged(int i) {
        notifyCallStatus(i);
    }

    /**
     * Status 0 is never forwarded. Unlike setMeetingStatus, this calls listeners directly on the
     * thread that delivered the callback.
     */
    public final void notifyCallStatus(int i) {
        if(i == 0) {
            return;
        }
        for(IListener ls:callStatusListeners.b()) {
            ((CallStatusListener)ls).onCallStatusChanged(i);
        }
    }

    /**
     * Does nothing in share mode or outside the connecting, in-meeting, waiting-room and
     * waiting-for-host states; otherwise it starts IntegrationActivity with the
     * return-to-conference action.
     */
    public void launchIntegrationActivity(Context context) {
        if(ShareModeSwitch.isEnabled()) {
            return;
        }
        if(getMeetingStatus() == MEETING_STATUS_CONNECTING
            || getMeetingStatus() == MEETING_STATUS_INMEETING
            || getMeetingStatus() == MEETING_STATUS_IN_WAITING_ROOM
            || getMeetingStatus() == MEETING_STATUS_WAITINGFORHOST) {

            Intent i = new Intent(context, IntegrationActivity.class);
            i.setAction(IntegrationActivity.ACTION_RETURN_TO_CONF);
            if(1 == 0) {
                i.addFlags(268435456);
            }
            context.startActivity(i);
        } else {
            return;
        }
    }
}
