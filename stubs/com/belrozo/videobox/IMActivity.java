// Stands in for the meeting SDK's signed-in home screen (com.belrozo.videobox.IMActivity), which no registry serves.
package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alririx.lawyerapp.R;

import app.core.FingerprintEnableListener;
import app.core.IMTouchListener;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.UIUtil;

/**
 * The SDK's screen after sign-in (chats, contacts, meetings). Here a plain host screen: it is started
 * after a login, or with action {@link #t} and the meeting's join URL in extra {@link #v} to sign in
 * as that meeting's host.
 */
public class IMActivity extends ZMActivity {

    /** Log tag. */
    public static final String p = "IMActivity";
    /** Action: sign in as the host of the meeting whose join URL is in {@link #v}. */
    public static final String t = "com.belrozo.videobox.IMActivity.action.LOGIN_AS_HOST";
    /** Extra: a meeting's join URL. */
    public static final String v = "joinMeetingUrl";

    /** Opens the screen after a login, clearing the screens above it. */
    public static void J0(Context context) {
        K0(context, false, null, null);
    }

    /** Opens the screen after a login with the given extras (e.g. "ARG_USE_PASSWD"). */
    public static void K0(Context context, boolean newTask, String action, Bundle extras) {
        Intent intent = new Intent(context, IMActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (action != null) {
            intent.setAction(action);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setOnTouchListener(new IMTouchListener(this));
        root.setId(android.R.id.list);
        setContentView(root);
        // The meetings page: the user's scheduled meetings.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(root.getId(), new app.chat.dialog.ScheduledMeetingsFragment(),
                    app.chat.dialog.ScheduledMeetingsFragment.class.getName()).commit();
        }
        // After a password sign-in, offers to sign in with the fingerprint next time.
        FingerprintOption option = FingerprintOption.b();
        if (getIntent().getBooleanExtra("ARG_USE_PASSWD", false) && option != null && !option.a) {
            AlertParams params = new AlertParams(this);
            params.setMessage(getString(R.string.zm_msg_enable_fingerprint));
            params.positiveText = getString(R.string.zm_btn_ok);
            params.positiveListener = new FingerprintEnableListener(this);
            params.negativeText = getString(R.string.zm_btn_cancel);
            new AlertDialog2(params, params.themeResId).show();
        }
    }

    /** A touch outside the inputs closes the keyboard; the touch is not consumed. */
    public boolean x0() {
        UIUtil.closeSoftKeyboard(this, getWindow().getDecorView());
        return false;
    }
}
