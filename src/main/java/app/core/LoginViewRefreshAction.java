/*
 * Event action that, run against a LoginActivity, calls f() on its LoginView field s. The
 * constructor keeps its long argument in value.
 */
package app.core;

import com.belrozo.videobox.LoginActivity;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class LoginViewRefreshAction extends EventAction {
    public final long value;

    public LoginViewRefreshAction(LoginActivity activity, String name, long value) {
        super(name);
        this.value = value;
    }

    @Override
    public void run(IUIElement obj) {
        ((LoginActivity) obj).s.f();
    }
}
