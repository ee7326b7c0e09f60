// Stands in for the meeting SDK's queued UI action (us.zoom.androidlib.util.EventAction), which no registry serves.
package us.zoom.androidlib.util;

/**
 * Work that must run on a UI element once it is in front; queued on its EventTaskManager.
 */
public abstract class EventAction {

    final String name;

    public EventAction() {
        this(null);
    }

    public EventAction(String name) {
        this.name = name;
    }

    public abstract void run(IUIElement element);
}
