// Stands in for the meeting SDK's engine event hub (com.belrozo.videobox.ptapp.PTUI), which no registry serves.
package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * Fans the engine's process-level events out to the listeners of each kind.
 */
public class PTUI {

    public interface ISDKAuthListener extends IListener {
        void onSDKAuth(int errorCode);
    }

    /** The engine's process-level events; a listener overrides the ones it wants. */
    public interface IPTUIListener extends IListener {
        default void onPTAppEvent(int event, long result) {
        }

        default void onPTAppCustomEvent(int event, long result) {
        }

        default void onDataNetworkStatusChanged(boolean isData) {
        }
    }

    /** The phone's address book changed (none is matched here). */
    public interface IPhoneABListener extends IListener {
    }

    /** The legacy messenger's events (it never signs on here). */
    public interface IIMListener extends IListener {
    }

    /** Ignores every event; subclasses override the ones they want. */
    public static class SimplePTUIListener implements IPTUIListener {
    }

    public interface INotifyZAKListener extends IListener {
        void notifyZAKRefreshFailed(int errorCode);
    }

    public interface INetworkConnectionListener extends IListener {
        void onProxySettingNotification(String host, int port, String urlTest);

        void onSSLCertVerifyNotification(VerifyCertEvent event);
    }

    public interface IConfFailListener extends IListener {
        void onConfFail(int errorCode, int internalErrorCode);
    }

    public interface IInviteByCallOutListener extends IListener {
        void onCallOutStatusChanged(int status);
    }

    /** The meeting manager's answers: the list of scheduled meetings was (re)loaded. */
    public interface IMeetingMgrListener extends IListener {
        void onListMeetingResult(int result);
    }

    public interface ICallMeListener extends IListener {
        void onCallMeStatusChanged(int status);
    }

    private static PTUI instance;
    private final ListenerList sdkAuthListeners = new ListenerList();
    private final ListenerList ptUiListeners = new ListenerList();
    private final ListenerList zakListeners = new ListenerList();
    private final ListenerList confFailListeners = new ListenerList();
    private final ListenerList callOutListeners = new ListenerList();
    private final ListenerList callMeListeners = new ListenerList();
    private final ListenerList meetingMgrListeners = new ListenerList();
    private INetworkConnectionListener networkListener;

    public static synchronized PTUI getInstance() {
        if (instance == null) {
            instance = new PTUI();
        }
        return instance;
    }

    public void addSDKAuthListener(ISDKAuthListener listener) {
        sdkAuthListeners.addListener(listener);
    }

    public void addPTUIListener(IPTUIListener listener) {
        ptUiListeners.addListener(listener);
    }

    public void removePTUIListener(IPTUIListener listener) {
        ptUiListeners.removeListener(listener);
    }

    public void addMeetingMgrListener(IMeetingMgrListener listener) {
        meetingMgrListeners.addListener(listener);
    }

    public void removeMeetingMgrListener(IMeetingMgrListener listener) {
        meetingMgrListeners.removeListener(listener);
    }

    /** The meeting list was loaded (result 0: done). */
    public void dispatchListMeetingResult(int result) {
        for (IListener listener : meetingMgrListeners.b()) {
            ((IMeetingMgrListener) listener).onListMeetingResult(result);
        }
    }

    public void addINotifyZAKListener(INotifyZAKListener listener) {
        zakListeners.addListener(listener);
    }

    public void setNetworkConnectionListener(INetworkConnectionListener listener) {
        networkListener = listener;
    }

    public void addConfFailListener(IConfFailListener listener) {
        confFailListeners.addListener(listener);
    }

    public void removeConfFailListener(IConfFailListener listener) {
        confFailListeners.removeListener(listener);
    }

    public void addInviteByCallOutListener(IInviteByCallOutListener listener) {
        callOutListeners.addListener(listener);
    }

    public void removeInviteByCallOutListener(IInviteByCallOutListener listener) {
        callOutListeners.removeListener(listener);
    }

    public void addCallMeListener(ICallMeListener listener) {
        callMeListeners.addListener(listener);
    }

    /** An engine event (sign-in results, the version check's answers, ...). */
    public void dispatchPTAppEvent(int event, long result) {
        for (IListener listener : ptUiListeners.b()) {
            ((IPTUIListener) listener).onPTAppEvent(event, result);
        }
    }

    /** The result of an SDK authentication the engine sent. */
    public void dispatchSDKAuth(int errorCode) {
        for (IListener listener : sdkAuthListeners.b()) {
            ((ISDKAuthListener) listener).onSDKAuth(errorCode);
        }
    }

    /** The sign-in service refused a single sign-on: its result is the refusal's code. */
    public static final int EVENT_SSO_LOGIN_FAILED = 1001;
    /** The sign-up service answered a sign-up: its result is 0 (or 1005) when signed up. */
    public static final int EVENT_SIGNUP_RESULT = 1002;
    /** The sign-up service's refusal. */
    public static final int SIGNUP_REFUSED = 1;
    /** Its code: no company's domain matches. */
    public static final int SSO_NO_MATCH_DOMAIN = 2014;
    /** A conference that could not start or went on failing. */
    public void dispatchConfFail(int errorCode, int internalErrorCode) {
        for (IListener listener : confFailListeners.b()) {
            ((IConfFailListener) listener).onConfFail(errorCode, internalErrorCode);
        }
    }

    /** One of the engine's custom events. */
    public void dispatchPTAppCustomEvent(int event, long result) {
        for (IListener listener : ptUiListeners.b()) {
            ((IPTUIListener) listener).onPTAppCustomEvent(event, result);
        }
    }

    /** The status of a call out to a phone number changed. */
    public void dispatchCallOutStatusChanged(int status) {
        for (IListener listener : callOutListeners.b()) {
            ((IInviteByCallOutListener) listener).onCallOutStatusChanged(status);
        }
    }
}
