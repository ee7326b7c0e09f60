/*
 * Collects a group chat subject and keeps a characters-left counter and the Next button in step
 * with the typed text. onCreateView binds the views, routes both buttons to onClick and attaches a
 * watcher that reruns refreshCharCount after every edit. On Next, a subject passing the
 * StringUtil.m check is handed, with a bundle holding it, to MMSelectContactsActivity.x0. A later
 * result with code 100 reaches onActivityResult, which, when this fragment is not shown as a
 * dialog, returns the subject and data to the host activity and finishes it.
 */
package app.chat.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.ptapp.PTApp;

import app.ui.base.MessageDialog;
import app.util.AppRequestBuilder;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;

/**
 * A dialog that allows user to type in name of the group
 */
public class NewGroupChatFragment extends MessageDialog implements View.OnClickListener {

    public static final int INITIAL_COUNT = 0;
    public View cancelButton;
    public View nextButton;
    public EditText subjectEdit;
    public TextView charsLeftText;

    /**
     * Returns an empty string rather than failing when called before onCreateView has bound the
     * field.
     */
    public final String getSubject() {
        return subjectEdit != null ? subjectEdit.getText().toString() : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.zm_mm_new_group_chat, null);
        cancelButton = v.findViewById(R.id.btnCancel);
        subjectEdit = (EditText) v.findViewById(R.id.edtSubject);
        charsLeftText = (TextView) v.findViewById(R.id.txtCharatersLeft);
        nextButton = v.findViewById(R.id.btnNext);

        cancelButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        Activity activity = getActivity();

        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                // Resize mode makes the whole host window shrink when the soft keyboard opens,
                // instead of letting the keyboard cover it.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }

        // Runs once before the watcher is attached, so the counter and Next state match the
        // starting text; the watcher fires only on later edits.
        refreshCharCount();
        subjectEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCharCount();
            }
        });
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        } else if (v == nextButton) {
            String subject = getSubject();
            // A subject failing this check sends focus back to the field and stays on this screen.
            if (StringUtil.m(subject)) {
                if (subjectEdit != null)
                    subjectEdit.requestFocus();
                return;
            }
            // open contact selection for the new group
            Bundle extras = AppRequestBuilder.create("group.subject",subject);
            // The 100 here is the same code that onActivityResult checks, and the last argument is
            // one less than PTApp's maximum group buddy number.
            MMSelectContactsActivity.x0(this, subject, null,
                    getString(R.string.zm_btn_create),
                    getString(R.string.zm_msg_select_buddies_to_join_group_instructions_59554),
                    false, extras, false, 100, false, null, false,
                    PTApp.getInstance().getMaxChatGroupBuddyNumber() - 1);

            Activity activity = getActivity();
            if (activity != null) {
                activity.overridePendingTransition(R.anim.zm_slide_in_right, R.anim.zm_slide_out_left);
            }
        }
    }

    @Override
    public void dismiss() {
        UIUtil.closeSoftKeyboard(getActivity(), subjectEdit);
        finishFragment(true);
    }


    public final void refreshCharCount() {
        String subject = getSubject();
        Resources res = getResources();
        if (res == null)
            return;
        int maxLength = res.getInteger(R.integer.zm_group_chat_topic_max_length);
        // Example: with a maximum of 30 and a 35-character subject, left is -5 and is clamped to
        // 0.
        int left = maxLength - subject.length();
        if (left < 0)
            left = 0;
        // left serves both as the plural quantity and as the number formatted into the text.
        charsLeftText.setText(res.getQuantityString(R.plurals.zm_msg_charactors_left, left, left));
        nextButton.setEnabled(!StringUtil.m(subject));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for code 100 with data is handled; anything else is ignored
        // after the superclass call.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            if (!getShowsDialog()) {
                // The subject goes into the result under the same key used in the extras bundle.
                data.putExtra("group.subject", getSubject());
                ZMActivity activity = (ZMActivity) getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.zm_slide_in_right, R.anim.zm_slide_out_left);
                }
                return;
            }

        }
    }
}
