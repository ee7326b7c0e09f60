// Stands in for the meeting SDK's engine-to-SDK sink (com.belrozo.videobox.ptapp.PTAppAPI4SDKSinkUI), which no registry serves.
package com.belrozo.videobox.ptapp;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * Hands the engine's process-level notices to its listeners.
 */
public class PTAppAPI4SDKSinkUI {

    public interface IPTAppAPI4SDKSinkUIListener extends IListener {
        void Notify_VideoConfInstanceDestroyed();
    }

    private static PTAppAPI4SDKSinkUI instance;
    private final ListenerList listeners = new ListenerList();

    public static synchronized PTAppAPI4SDKSinkUI getInstance() {
        if (instance == null) {
            instance = new PTAppAPI4SDKSinkUI();
        }
        return instance;
    }

    public void addListener(IPTAppAPI4SDKSinkUIListener listener) {
        listeners.addListener(listener);
    }

    /** Raised by the engine once a conference instance is gone. */
    public void Notify_VideoConfInstanceDestroyed() {
        for (IListener listener : listeners.b()) {
            ((IPTAppAPI4SDKSinkUIListener) listener).Notify_VideoConfInstanceDestroyed();
        }
    }
}
