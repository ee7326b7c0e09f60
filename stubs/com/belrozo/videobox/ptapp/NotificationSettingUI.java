// Stands in for the meeting SDK's notification-settings event hub (com.belrozo.videobox.ptapp.NotificationSettingUI), which no registry serves.
package com.belrozo.videobox.ptapp;

import android.os.Handler;
import android.os.Looper;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * Tells the settings screens, on the main thread, that the messenger applied a notification
 * setting (keywords, highlighted contacts).
 */
public class NotificationSettingUI {

    public interface INotificationSettingUIListener extends IListener {
        void OnKeyWordSettingUpdated();

        void OnHLPersonSettingUpdated();
    }

    /** Ignores every event; subclasses override the ones they want. */
    public static class SimpleNotificationSettingUIListener implements INotificationSettingUIListener {
        @Override
        public void OnKeyWordSettingUpdated() {
        }

        @Override
        public void OnHLPersonSettingUpdated() {
        }
    }

    private static NotificationSettingUI instance;
    private final ListenerList listeners = new ListenerList();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized NotificationSettingUI getInstance() {
        if (instance == null) {
            instance = new NotificationSettingUI();
        }
        return instance;
    }

    public void addListener(INotificationSettingUIListener listener) {
        listeners.addListener(listener);
    }

    public void removeListener(INotificationSettingUIListener listener) {
        listeners.removeListener(listener);
    }

    /** Raised by the engine once a keyword change is applied. */
    public void notifyKeyWordSettingUpdated() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IListener l : listeners.b()) {
                    ((INotificationSettingUIListener) l).OnKeyWordSettingUpdated();
                }
            }
        });
    }

    /** Raised by the engine once a highlighted-contacts change is applied. */
    public void notifyHLPersonSettingUpdated() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IListener l : listeners.b()) {
                    ((INotificationSettingUIListener) l).OnHLPersonSettingUpdated();
                }
            }
        });
    }
}
