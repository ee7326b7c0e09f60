/*
 * Runs on the conference screen and, instead of updating the user there, posts a UserUpdateTask
 * for one user id through the activity's j0. The update therefore runs later as its own task, not
 * inside run.
 */
package app.core;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class PostUserUpdateAction extends EventAction {
    public final long userId;


    public PostUserUpdateAction(ConfActivityNormal confActivityNormal, String str, long j) {
        super(str);
        this.userId = j;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        ((ConfActivityNormal) iUIElement).j0.post(new UserUpdateTask((ConfActivityNormal) iUIElement, this.userId));
    }
}
