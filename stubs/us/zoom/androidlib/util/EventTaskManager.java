// Stands in for the meeting SDK's UI action queue (us.zoom.androidlib.util.EventTaskManager), which no registry serves.
package us.zoom.androidlib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs EventActions against one UI element on the main thread: at once while the element is
 * active (resumed), otherwise queued until it becomes active again.
 */
public class EventTaskManager {

    private final IUIElement element;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventAction> pending = new ArrayList<>();
    private boolean active;

    public EventTaskManager(IUIElement element) {
        this.element = element;
    }

    /**
     * Queues an action. A named action with {@code replace} set drops an earlier queued action of
     * the same name, so only the latest runs.
     */
    public void d(final String name, final EventAction action, final boolean replace) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    d(name, action, replace);
                }
            });
            return;
        }
        if (replace && name != null) {
            for (Iterator<EventAction> it = pending.iterator(); it.hasNext(); ) {
                if (name.equals(it.next().name)) {
                    it.remove();
                }
            }
        }
        if (active) {
            action.run(element);
        } else {
            pending.add(action);
        }
    }

    public void push(String name, EventAction action, boolean replace) {
        d(name, action, replace);
    }

    /** Called by the element when it is resumed (true) or paused (false); runs what waits. */
    public void setActive(boolean active) {
        this.active = active;
        while (this.active && !pending.isEmpty()) {
            pending.remove(0).run(element);
        }
    }
}
