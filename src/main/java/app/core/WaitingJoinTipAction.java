/*
 * Event action that makes the activity's r0 text view visible and fills it with the waiting-join
 * tip, formatted with the stored user name.
 */
package app.core;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import android.view.View;

public class WaitingJoinTipAction extends EventAction {
    public final String userName;
    public final ConfActivityNormal activity;

    public WaitingJoinTipAction(ConfActivityNormal activityNormal, String name, String str) {
        super(name);
        this.activity = activityNormal;
        this.userName = str;
    }

    @Override
    public void run(IUIElement obj) {
        // FailToCallAction hides this same view, so the two actions switch its visibility between
        // them.
        this.activity.r0.setVisibility(View.VISIBLE);
        this.activity.r0.setText(this.activity.getResources().getString(R.string.zm_mm_lbl_waiting_join_tip_71390, this.userName));
    }
}
