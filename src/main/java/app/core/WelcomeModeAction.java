/*
 * Switches the welcome screen between its t and u views according to a mode value, making one
 * visible and setting the other to GONE.
 */
package app.core;

import com.belrozo.videobox.WelcomeActivity;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import android.view.View;

public class WelcomeModeAction  extends EventAction {
    public final long mode;

    public WelcomeModeAction(WelcomeActivity welcomeActivity, String str, long j) {
        super(str);
        this.mode = j;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        WelcomeActivity welcomeActivity = (WelcomeActivity) iUIElement;
        // The long is narrowed to int before the comparison, so only its low 32 bits count; a mode
        // of 4294967297 narrows to 1 and selects u.
        int i = (int) this.mode;
        // Modes 1 and 2 hide t and show u; every other mode, including 0 and negative values,
        // shows t and hides u.
        if (i == 1 || i == 2) {
            welcomeActivity.t.setVisibility(View.GONE);
            welcomeActivity.u.setVisibility(View.VISIBLE);
            return;
        }
        welcomeActivity.t.setVisibility(View.VISIBLE);
        welcomeActivity.u.setVisibility(View.GONE);
    }
}
