// Stands in for the meeting SDK's in-meeting UI event hub (com.belrozo.videobox.confapp.ConfUI), which no registry serves.
package com.belrozo.videobox.confapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * Hands the conference engine's status and user events (as SdkConfUIBridge raises them) on to the
 * meeting screens' listeners, and keeps the user whose video the screen is locked on.
 */
public class ConfUI {

    public interface IConfUIListener extends IListener {
        boolean onConfStatusChanged2(int event, long data);

        boolean onUserStatusChanged(int status, long userId, int data);

        boolean onUserEvent(int event, long userId, int data);
    }

    /** Ignores every event; subclasses override the ones they want. */
    public static class SimpleConfUIListener implements IConfUIListener {
        @Override
        public boolean onConfStatusChanged2(int event, long data) {
            return true;
        }

        @Override
        public boolean onUserStatusChanged(int status, long userId, int data) {
            return true;
        }

        @Override
        public boolean onUserEvent(int event, long userId, int data) {
            return true;
        }
    }

    private static ConfUI instance;
    private final ListenerList listeners = new ListenerList();
    private long lockedUserId;

    private ConfUI() {
        SdkConfUIBridge.getInstance().addListener(new SdkConfUIBridge.SimpleSDKConfUIListener() {
            @Override
            public boolean onConfStatusChanged2(int status, long result) {
                for (IListener l : listeners.b()) {
                    ((IConfUIListener) l).onConfStatusChanged2(status, result);
                }
                return true;
            }

            @Override
            public boolean onUserStatusChanged(int type, long userId, int reserved) {
                for (IListener l : listeners.b()) {
                    ((IConfUIListener) l).onUserStatusChanged(type, userId, reserved);
                }
                return true;
            }

            @Override
            public boolean onUserEvent(int type, long userId, int reserved) {
                for (IListener l : listeners.b()) {
                    ((IConfUIListener) l).onUserEvent(type, userId, reserved);
                }
                return true;
            }
        });
    }

    public static synchronized ConfUI getInstance() {
        if (instance == null) {
            instance = new ConfUI();
        }
        return instance;
    }

    public void addListener(IConfUIListener listener) {
        listeners.addListener(listener);
    }

    public void removeListener(IConfUIListener listener) {
        listeners.removeListener(listener);
    }

    public void setLockedUserId(long userId) {
        lockedUserId = userId;
    }


    /** Whether the meeting's audio is paused (another app, e.g. a phone call, holds the microphone). */
    private boolean audioPaused;

    public void pauseAudio() {
        audioPaused = true;
    }

    public void resumeAudio() {
        audioPaused = false;
    }

    /** Takes the microphone back for the meeting; false while the audio is paused. */
    public boolean tryRetrieveMicrophone() {
        return !audioPaused;
    }

    /** How often the meeting screen had the Wi-Fi signal read out to the engine. */
    public int wifiSignalNotifications;

    public void notifyWifiSignal() {
        wifiSignalNotifications++;
    }

    /** Whether the participant shows as host, or as co-host, in the lists. */
    public boolean isDisplayAsHost(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        return user != null && user.host;
    }

    public boolean isDisplayAsCohost(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        return user != null && user.coHost;
    }
}
