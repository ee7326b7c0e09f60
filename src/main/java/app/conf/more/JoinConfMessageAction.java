/*
 * EventAction that, when run, shows a JoinConfView.d_2 dialog carrying the stored text under the
 * "message" argument, tagged with the dialog's class name.
 */
package app.conf.more;

import android.os.Bundle;

import com.belrozo.videobox.view.JoinConfView;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public final class JoinConfMessageAction extends EventAction
{

    public final String message;

    public JoinConfMessageAction(String s)
    {
        super();
        message = s;
    }

    public void run(IUIElement iuielement)
    {
        JoinConfView.d_2 dialog = new JoinConfView.d_2();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        dialog.setArguments(bundle);
        // The UI element must be a ZMActivity, because its support FragmentManager hosts the
        // dialog.
        dialog.show(((ZMActivity)iuielement).getSupportFragmentManager(), JoinConfView.d_2.class.getName());
    }
}
