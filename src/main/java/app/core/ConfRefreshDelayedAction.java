/*
 * Event action that, run against a ConfActivityNormal, queues a ConfSessionTask on that activity's
 * j0 handler, so the stored session id becomes the deck's active user on a later pass rather than
 * inside run.
 */
package app.core;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfRefreshDelayedAction extends EventAction {
    public final long sessionId;

    public ConfRefreshDelayedAction(ConfActivityNormal actNor, String name, long sessionId) {
        super(name);
        this.sessionId = sessionId;
    }

    @Override
    public void run(IUIElement obj) {
        ConfActivityNormal room = (ConfActivityNormal) obj;
        long sessionId = this.sessionId;
        room.j0.post(new ConfSessionTask(room, sessionId));
    }
}
