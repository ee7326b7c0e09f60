// Stands in for the meeting SDK's join-a-meeting view (com.belrozo.videobox.view.JoinConfView), which no registry serves.
package com.belrozo.videobox.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.CmmSavedMeeting;
import com.belrozo.videobox.ptapp.PTApp;

import app.conf.more.JoinConfMessageAction;
import app.conf.more.SavedMeetingClickListener;
import us.zoom.androidlib.app.ZMActivity;

/**
 * Join a meeting by its number (b) or by a personal link name (l), under a screen name (c). Join
 * checks the number and, as the meeting engine would, the SDK's authorisation: either failure is
 * told through a message dialog (d_2). The saved-meetings list (e_2) fills the fields.
 */
public class JoinConfView extends LinearLayout {

    public final ConfNumberEditText b;
    public final EditText l;
    public final EditText c;
    /** 0 join by number, 1 join by personal link. */
    public int mode;

    public JoinConfView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        b = new ConfNumberEditText(context);
        l = new EditText(context);
        c = new EditText(context);
        b.setHint(R.string.zm_hint_meeting_id);
        c.setHint(R.string.zm_hint_screen_name);
        addView(b);
        addView(l);
        addView(c);
        Button join = new Button(context);
        join.setText(R.string.zm_btn_join);
        join.setOnClickListener(v -> onClickJoin());
        addView(join);
        Button saved = new Button(context);
        saved.setText(R.string.zm_btn_saved_meetings_w13);
        saved.setOnClickListener(v -> showSavedMeetings());
        addView(saved);
        d(0);
    }

    /** Shows the number field (0) or the personal link field (1). */
    public void d(int mode) {
        this.mode = mode;
        b.setVisibility(mode == 0 ? VISIBLE : GONE);
        l.setVisibility(mode == 1 ? VISIBLE : GONE);
    }

    /** Join: a number must have 9 to 11 digits; the meeting needs the SDK's authorisation. */
    public void onClickJoin() {
        String message;
        String number = b.getNumber();
        if (mode == 0 && !number.matches("[0-9]{9,11}")) {
            message = getContext().getString(R.string.zm_msg_invalid_meeting_number_w13);
        } else if (PTApp.getInstance().getSdkAuthResult() != 0) {
            message = "ZoomSDK has not been initialized successfully";
        } else {
            PTApp.getInstance().addSavedMeeting(new CmmSavedMeeting(mode == 0 ? number : l.getText().toString(), ""));
            return;
        }
        ((ZMActivity) getContext()).j0().d(null, new JoinConfMessageAction(message), false);
    }

    /** Opens the list of meetings joined before. */
    public void showSavedMeetings() {
        e_2 list = new e_2();
        list.a_5 = new JoinConfView$c(this);
        list.show(((ZMActivity) getContext()).getSupportFragmentManager(), e_2.class.getName());
    }

    /** A message about the join, from the "message" argument. */
    public static class d_2 extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(getArguments() == null ? null : getArguments().getString("message"))
                    .setPositiveButton(android.R.string.ok, null).create();
        }
    }

    /** The meetings joined before; a tap hands the chosen one to the listener (a_5). */
    public static class e_2 extends DialogFragment {

        /** Told which saved meeting was chosen. */
        public interface a_2 {
        }

        public a_2 a_5;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            LinearLayout rows = new LinearLayout(getActivity());
            rows.setOrientation(VERTICAL);
            for (CmmSavedMeeting meeting : PTApp.getInstance().getSavedMeetingList()) {
                TextView row = new TextView(getActivity());
                row.setText(meeting.a);
                row.setOnClickListener(new SavedMeetingClickListener(this, meeting));
                rows.addView(row);
            }
            return new AlertDialog.Builder(getActivity()).setView(rows).create();
        }

        /** Closes the list. */
        public void finishFragment(boolean animate) {
            dismissAllowingStateLoss();
        }
    }
}
