// Stands in for the meeting SDK's waiting-room view (com.belrozo.videobox.view.OnSilentView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.util.ConfLocalHelper;

/**
 * The view shown instead of the meeting while this device's user waits in the waiting room.
 */
public class OnSilentView extends LinearLayout {

    /** Called before this user asks to sign in from the waiting room. */
    public interface Listener {
        void a();
    }

    public Listener b;
    private final TextView message;

    public OnSilentView(Context context) {
        super(context);
        message = new TextView(context);
        message.setText(R.string.zm_msg_waiting_room_l1);
        addView(message);
        // In the middle of the screen, clear of the toolbar (at the top on large screens, at the bottom on phones).
        setGravity(android.view.Gravity.CENTER);
    }

    /** Refreshes the view: the waiting line shows while this user is held in the waiting room. */
    public void a() {
        message.setVisibility(ConfLocalHelper.isInSilentMode() ? VISIBLE : GONE);
    }
}
