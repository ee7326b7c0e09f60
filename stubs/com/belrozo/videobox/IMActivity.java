// Stands in for the meeting SDK's signed-in home screen (com.belrozo.videobox.IMActivity), which no registry serves.
package com.belrozo.videobox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alririx.lawyerapp.R;

import app.chat.dialog.AutoCallSettingsFragment;
import app.chat.dialog.ChatFragment;
import app.chat.dialog.DialogHostFragment;
import app.chat.dialog.DndSettingsFragment;
import app.chat.dialog.VersionCheckFragment;
import app.picker.PhotoPickerFragment;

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

    /** The pages the signed-in home opens: chats, the settings and the tools of its tabs. */
    static final Class<?>[] PAGES = {ChatFragment.class, AutoCallSettingsFragment.class, DndSettingsFragment.class,
            VersionCheckFragment.class, PhotoPickerFragment.class, DialogHostFragment.class};
    static final int[] PAGE_TITLES = {R.string.zm_title_chats_w15, R.string.zm_lbl_auto_call_my_phone_w15,
            R.string.zm_title_dnd_w15, R.string.zm_btn_check_new_version_w15, R.string.zm_title_send_photos_w15,
            R.string.zm_btn_call_w15};

    /** The entries that open {@link #PAGES}. */
    public LinearLayout pageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageList = new LinearLayout(this);
        pageList.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < PAGES.length; i++) {
            final String page = PAGES[i].getName();
            Button entry = new Button(this);
            entry.setText(PAGE_TITLES[i]);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleActivity.A0(IMActivity.this, page, null, 0, 0);
                }
            });
            pageList.addView(entry);
        }
        FrameLayout root = new FrameLayout(this);
        root.addView(pageList);
        setContentView(root);
    }

    /** A touch outside the inputs closes the keyboard; the touch is not consumed. */
    public boolean x0() {
        UIUtil.closeSoftKeyboard(this, getWindow().getDecorView());
        return false;
    }
}
