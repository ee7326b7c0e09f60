// Stands in for the meeting SDK's signed-in home screen (com.belrozo.videobox.IMActivity), which no registry serves.
package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.conf.more.MeetingPagerAdapter;

import com.alririx.lawyerapp.R;

import app.core.FingerprintEnableListener;
import app.core.IMTouchListener;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.UIUtil;

/**
 * The SDK's screen after sign-in: its tabs (meetings, phone, contacts, files, chat). It is started
 * after a login, or with action {@link #t} and the meeting's join URL in extra {@link #v} to sign in
 * as that meeting's host.
 */
public class IMActivity extends ZMActivity {

    /** The home screen's tabs (MeetingPagerAdapter). */
    public ViewPager pager;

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
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new MeetingPagerAdapter(getSupportFragmentManager()));
        root.addView(pager);
        setContentView(root);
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

    /** The home screen's menu: join, schedule, favourites, directory, room systems. */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        menu.add(0, 1, 0, com.alririx.lawyerapp.R.string.zm_menu_join_w13);
        menu.add(0, 2, 0, com.alririx.lawyerapp.R.string.zm_menu_schedule_w13);
        menu.add(0, 3, 0, com.alririx.lawyerapp.R.string.zm_menu_favorites_w13);
        menu.add(0, 4, 0, com.alririx.lawyerapp.R.string.zm_menu_add_favorites_w13);
        menu.add(0, 5, 0, com.alririx.lawyerapp.R.string.zm_menu_directory_w13);
        menu.add(0, 6, 0, com.alririx.lawyerapp.R.string.zm_menu_call_room_w13);
        return true;
    }

    /** Opens the chosen view in a dialog. */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this).setTitle(item.getTitle());
        switch (item.getItemId()) {
            case 1:
                dialog.setView(new com.belrozo.videobox.view.JoinConfView(this));
                break;
            case 2:
                dialog.setView(new com.belrozo.videobox.view.ZMScheduleMeetingOptionLayout(this));
                break;
            case 3:
                dialog.setView(new com.belrozo.videobox.view.FavoriteListView(this));
                break;
            case 4:
                final com.belrozo.videobox.view.AddFavoriteListView picker = new com.belrozo.videobox.view.AddFavoriteListView(this);
                picker.filter("");
                dialog.setView(picker).setPositiveButton(android.R.string.ok, (d, which) -> picker.addSelected());
                break;
            case 5:
                com.belrozo.videobox.view.mm.MMDirectoryView directory = new com.belrozo.videobox.view.mm.MMDirectoryView(this);
                directory.loadGroups();
                dialog.setView(directory);
                break;
            case 6:
                dialog.setView(new com.belrozo.videobox.view.CallRoomView(this));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        dialog.show();
        return true;
    }
}
