// Stands in for the meeting SDK's listener list (us.zoom.androidlib.util.ListenerList), which no registry serves.
package us.zoom.androidlib.util;

import java.util.ArrayList;

/**
 * Listeners in the order they were added, each once; b() hands out a copy, so a listener may add or
 * remove listeners while the list is walked.
 */
public class ListenerList {

    private final ArrayList<IListener> listeners = new ArrayList<>();

    public synchronized void addListener(IListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(IListener listener) {
        listeners.remove(listener);
    }

    /** All listeners, as a snapshot. */
    public synchronized IListener[] b() {
        return listeners.toArray(new IListener[0]);
    }

    public void a(IListener listener) {
        addListener(listener);
    }

    public void c(IListener listener) {
        removeListener(listener);
    }
}
