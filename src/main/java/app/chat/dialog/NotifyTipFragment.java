package app.chat.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.InviteBuddyListView;

import java.util.ArrayList;
import java.util.List;

import app.conf.more.InviteBuddyItem;
import app.conf.more.InviteItemView;
import app.ui.base.TipFragment;
import us.zoom.androidlib.widget.ZMEditText;
import us.zoom.androidlib.widget.ZMTip;

/**
 * The invite screen: the checked contacts stand as chips in the field at the top, and what is
 * typed after them filters the contact list below.
 */
public class NotifyTipFragment extends TipFragment {
    /** The id the meeting screen's touch handler reads for this tip. */
    public static int tagId;

    public ProgressDialog waitingDialog;
    public ZMEditText selectedEdit;
    public InviteBuddyListView listView;
    public android.widget.Button inviteButton;
    /** The directory search answered: its waiting dialog closes. */
    private final ZoomMessengerUI.IZoomMessengerUIListener searchListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onSearchBuddyByKey(String key, int result) {
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
        }

        /** A contact added or removed while the page shows is listed under the typed key or leaves at once, with its chip. */
        @Override
        public void onBuddyListUpdated() {
            onSelectionChanged();
        }
    };

    @Override
    public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        selectedEdit = new ZMEditText(inflater.getContext());
        selectedEdit.setHint(com.alririx.lawyerapp.R.string.zm_hint_search_contacts_w12);
        listView = new InviteBuddyListView(inflater.getContext());
        listView.m = this;
        inviteButton = new android.widget.Button(inflater.getContext());
        inviteButton.setText(com.alririx.lawyerapp.R.string.zm_btn_invite_w12);
        inviteButton.setOnClickListener(v -> invite());
        page.addView(selectedEdit);
        page.addView(inviteButton);
        page.addView(listView);
        selectedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A chip backspaced into (its name no longer whole) lets its contact go.
                List<String> kept = new ArrayList<>();
                for (InviteItemView chip : s.getSpans(0, s.length(), InviteItemView.class)) {
                    if (chip.item.name.contentEquals(s.subSequence(s.getSpanStart(chip), s.getSpanEnd(chip)))) {
                        kept.add(chip.item.id);
                    }
                }
                for (InviteBuddyItem item : listView.getSelectedItems()) {
                    if (!kept.contains(item.id)) {
                        listView.toggle(item);
                    }
                }
                listView.filter(getSearchKey());
            }
        });
        listView.filter("");
        if (savedInstanceState != null) {
            // The checked contacts and the key typed come back when the phone turns.
            selectedEdit.setText(savedInstanceState.getString("searchKey"));
            for (String jid : savedInstanceState.getStringArrayList("checked")) {
                // A contact the messenger does not know (the app brought back in a new process) is left out, as getSelectedItems leaves it.
                com.belrozo.videobox.ptapp.mm.ZoomBuddy buddy = PTApp.getInstance().getZoomMessenger().getBuddyWithJID(jid);
                if (buddy != null) {
                    listView.toggle(new InviteBuddyItem(IMAddrBookItem.e(buddy)));
                }
            }
        }
        ZoomMessengerUI.getInstance().addListener(searchListener);
        ZMTip tip = new ZMTip(inflater.getContext());
        tip.addView(page);
        return tip;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<String> checked = new ArrayList<>();
        for (InviteBuddyItem item : listView.getSelectedItems()) {
            checked.add(item.id);
        }
        outState.putStringArrayList("checked", checked);
        outState.putString("searchKey", getSearchKey());
    }

    @Override
    public void onDestroyView() {
        ZoomMessengerUI.getInstance().removeListener(searchListener);
        super.onDestroyView();
    }

    /** Invites the checked contacts into the running meeting; the page closes once they are invited. */
    void invite() {
        List<String> jids = new ArrayList<>();
        for (InviteBuddyItem item : listView.getSelectedItems()) {
            jids.add(item.id);
        }
        PTApp app = PTApp.getInstance();
        if (!jids.isEmpty() && PTAppDelegation.getInstance().inviteBuddiesToConf(jids.toArray(new String[0]), null,
                app.getActiveCallId(), app.getActiveMeetingNo(), getString(com.alririx.lawyerapp.R.string.zm_msg_invitation_message_template)) == 0) {
            us.zoom.androidlib.util.UIUtil.closeSoftKeyboard(getActivity(), selectedEdit);
            dismiss();
        }
    }

    /** What is typed besides the chips. */
    public String getSearchKey() {
        SpannableStringBuilder text = new SpannableStringBuilder(selectedEdit.getText());
        InviteItemView[] chips = text.getSpans(0, text.length(), InviteItemView.class);
        for (InviteItemView chip : chips) {
            text.delete(text.getSpanStart(chip), text.getSpanEnd(chip));
        }
        return text.toString().trim();
    }

    /** The checked contacts changed: one chip each, then the key typed so far. */
    public void onSelectionChanged() {
        String key = getSearchKey();
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (InviteBuddyItem item : listView.getSelectedItems()) {
            int start = text.length();
            text.append(item.name);
            text.setSpan(new InviteItemView(getContext(), item), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(' ');
        }
        text.append(key);
        selectedEdit.setText(text);
        selectedEdit.setSelection(selectedEdit.length());
    }
}
