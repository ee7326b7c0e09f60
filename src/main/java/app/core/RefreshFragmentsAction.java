/*
 * Tagged event action that casts its UI element to ConfActivityNormal and passes that activity's
 * support fragment manager to a7.s0 and then to t6.s0; any other element type makes the cast
 * throw.
 */
package app.core;

import app.chat.dialog.a7;
import app.chat.dialog.t6;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class RefreshFragmentsAction extends EventAction {


    public RefreshFragmentsAction(ConfActivityNormal confActivityNormal, String tag) {
        super(tag);
    }

    @Override
    public void run(IUIElement iUIElement) {
        FragmentActivity activity = (ConfActivityNormal) iUIElement;
        a7.s0(activity.getSupportFragmentManager());
        t6.s0(activity.getSupportFragmentManager());
    }
}
