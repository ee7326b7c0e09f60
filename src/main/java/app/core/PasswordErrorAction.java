/*
 * Responds to a password error on a ConfActivity. When ended is set it only calls E1, and only if
 * showPasswordError is also set. Otherwise it reopens NamePasswordDialog with the screen-name
 * field flag off and the password-error flag on.
 */
package app.core;

import app.conf.dialog.ConfWindowHelper;
import app.conf.dialog.NamePasswordDialog;

import android.os.Bundle;

import com.belrozo.videobox.ConfActivity;

import java.util.Objects;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class PasswordErrorAction extends EventAction {
    public final boolean ended;
    public final boolean showPasswordError;

    public PasswordErrorAction(ConfActivity confActivity, String name, boolean ended, boolean showPasswordError) {
        super(name);
        this.ended = ended;
        this.showPasswordError = showPasswordError;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement element) {
        ConfActivity confActivity = (ConfActivity) element;
        boolean ended = this.ended;
        boolean showPasswordError = this.showPasswordError;
        String tag = ConfActivity.p;
        Objects.requireNonNull(confActivity);
        // With ended true and showPasswordError false the action returns without doing anything.
        if (ended) {
            if (showPasswordError) {
                confActivity.E1();
                return;
            }
            return;
        }
        // Any open conference window is dismissed before a fresh dialog is shown under its
        // class-name tag.
        ConfWindowHelper.dismiss(confActivity, true);
        NamePasswordDialog namePasswordDialog = new NamePasswordDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("showScreenName", Boolean.FALSE);
        bundle.putSerializable("passwordError", Boolean.TRUE);
        namePasswordDialog.setArguments(bundle);
        namePasswordDialog.show(confActivity.getSupportFragmentManager(), NamePasswordDialog.class.getName());
    }
}
