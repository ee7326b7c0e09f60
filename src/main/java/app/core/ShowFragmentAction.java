package app.core;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * Event action that opens a ConfActivity.r_2 dialog on the activity's fragment manager, keyed by the
 * dialog's class name.
 */
public class ShowFragmentAction extends EventAction {
    public ShowFragmentAction(ConfActivity activity, String name) {
        super(name);
    }

    @Override
    public void run(IUIElement obj) {
        ConfActivity activity = (ConfActivity) obj;
        String str = ConfActivity.p;

        FragmentManager manager = activity.getSupportFragmentManager();
        int askMoveTag = ConfActivity.r_2.a;
        Bundle bundle = new Bundle();
        // A fresh instance with empty arguments is shown on every run.
        ConfActivity.r_2 askMoveFragment = new ConfActivity.r_2();
        askMoveFragment.setArguments(bundle);
        askMoveFragment.show(manager, ConfActivity.r_2.class.getName());
    }
}
