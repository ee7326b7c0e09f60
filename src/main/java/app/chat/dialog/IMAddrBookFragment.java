package app.chat.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.ui.base.MessageDialog;
import app.ui.dialog2.ActionItemList;
import app.ui.dialog2.AlertDialog2;
import us.zoom.androidlib.util.StringUtil;

/**
 * One contact of the address book (argument "contact"): its name, phone number and e-mail, a
 * button that invites it by e-mail, and a menu of what can be done with the contact. A long press on the phone number
 * or e-mail offers to copy it.
 */
public class IMAddrBookFragment extends MessageDialog implements View.OnClickListener, View.OnLongClickListener {

    /** A row of the contact's menu; action is what ContactActionListener does. */
    public static class ContactActionItem extends app.ui.dialog2.ActionItem {
        public ContactActionItem(int action, String label) {
            super(action, label);
        }
    }

    /** A row of the copy menu: the text that is copied. */
    public static class ActionItem extends app.ui.dialog2.ActionItem {
        public final String value;

        public ActionItem(String label, String value) {
            super(0, label);
            this.value = value;
        }
    }

    /** Asks before the contact is blocked. */
    public static class BlockConfirmDialog extends MessageDialog {

        public static void showDialog(FragmentManager fm, IMAddrBookItem item) {
            BlockConfirmDialog dialog = new BlockConfirmDialog();
            Bundle args = new Bundle();
            args.putSerializable("contact", item);
            dialog.setArguments(args);
            dialog.show(fm, BlockConfirmDialog.class.getName());
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final IMAddrBookItem item = (IMAddrBookItem) getArguments().getSerializable("contact");
            AlertDialog2.Builder builder = new AlertDialog2.Builder(getActivity())
                    .setPositiveButton(R.string.zm_btn_ok, (dialog, which) -> {
                        ArrayList<String> jids = new ArrayList<>();
                        jids.add(item.h);
                        PTApp.getInstance().getZoomMessenger().blockUserBlockUsers(jids);
                    })
                    .setNegativeButton(R.string.zm_btn_cancel, null);
            builder.params.setMessage(getString(R.string.zm_mm_msg_block_contact_w12, item.b));
            return builder.create();
        }
    }

    public IMAddrBookItem contactItem;
    public IMAddrBookItem addrBookItem;
    public Timer searchTimer;
    public TextView nameText;
    public TextView phoneText;
    public TextView emailText;
    public Button inviteButton;
    public Button moreButton;
    /** The messenger found the contact's e-mail ("Add contact"): the contact is added. */
    private final ZoomMessengerUI.IZoomMessengerUIListener searchListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onSearchBuddyByKey(String key, int result) {
            // A search begun before the phone turned is still awaited: its waiting dialog came back.
            boolean awaited = searchTimer != null || (getFragmentManager() != null
                    && getFragmentManager().findFragmentByTag("search_key_waiting_dialog") != null);
            if (!awaited || !key.equals(contactItem.j)) {
                return;
            }
            if (result != 0) {
                onSearchBuddyFailed();
                return;
            }
            stopSearchTimer();
            dismissWaitingDialog();
            PTApp.getInstance().getZoomMessenger().addBuddy(contactItem.h, contactItem.b, contactItem.j, contactItem.h(0), false);
        }

        /** The contact renamed by the messenger: the page shows (and asks about) them under the new name. */
        @Override
        public void onBuddyListUpdated() {
            com.belrozo.videobox.ptapp.mm.ZoomBuddy buddy = PTApp.getInstance().getZoomMessenger().getBuddyWithJID(contactItem.h);
            if (buddy != null) {
                contactItem.b = com.belrozo.videobox.ptapp.mm.BuddyNameUtil.getBuddyDisplayName(buddy, contactItem);
                nameText.setText(contactItem.b);
            } else if (contactMenu != null) {
                // No longer a contact (removed by the messenger): their menu of a contact goes, as a gone group's menu does.
                contactMenu.dismiss();
            }
        }
    };

    /** The menu last shown while the page's contact was one. */
    private Dialog contactMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contactItem = (IMAddrBookItem) getArguments().getSerializable("contact");
        addrBookItem = contactItem;
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        nameText = new TextView(getActivity());
        nameText.setText(contactItem.b);
        root.addView(nameText);
        phoneText = new TextView(getActivity());
        phoneText.setText(contactItem.h(0));
        phoneText.setOnLongClickListener(this);
        root.addView(phoneText);
        emailText = new TextView(getActivity());
        emailText.setText(contactItem.j);
        emailText.setOnLongClickListener(this);
        root.addView(emailText);
        inviteButton = new Button(getActivity());
        inviteButton.setText(R.string.zm_btn_invite_w12);
        inviteButton.setOnClickListener(this);
        root.addView(inviteButton);
        moreButton = new Button(getActivity());
        moreButton.setText(R.string.zm_btn_more);
        moreButton.setOnClickListener(this);
        root.addView(moreButton);
        ZoomMessengerUI.getInstance().addListener(searchListener);
        return root;
    }

    @Override
    public void onDestroy() {
        stopSearchTimer();
        ZoomMessengerUI.getInstance().removeListener(searchListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == inviteButton) {
            if (StringUtil.m(contactItem.j)) {
                return;
            }
            AlertDialog2.Builder builder = new AlertDialog2.Builder(getActivity())
                    .setPositiveButton(R.string.zm_btn_invite_w12, new AddrBookClickListener(this))
                    .setNegativeButton(R.string.zm_btn_cancel, new NoOpDialogClickListener(this));
            builder.params.title = getString(R.string.zm_msg_invite_by_email_w13, contactItem.b);
            builder.create().show();
        } else if (v == moreButton) {
            showContactActions();
        }
    }

    /** The copy menu of the phone number or e-mail. */
    @Override
    public boolean onLongClick(View v) {
        String value = String.valueOf(((TextView) v).getText());
        if (StringUtil.m(value)) {
            return false;
        }
        ActionItemList<ActionItem> items = new ActionItemList<>(getActivity(), false);
        List<ActionItem> list = new ArrayList<>();
        list.add(new ActionItem(getString(R.string.zm_btn_copy), value));
        items.addItems(list);
        new AlertDialog2.Builder(getActivity()).setAdapter(items, new DialogItemClickListener(this, items)).create().show();
        return true;
    }

    /** The menu: phone contacts, messenger contact, auto-answer, block, contact group, presence alert. */
    public void showContactActions() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ActionItemList<ContactActionItem> items = new ActionItemList<>(getActivity(), false);
        List<ContactActionItem> list = new ArrayList<>();
        list.add(new ContactActionItem(contactItem.h(0) != null ? 1 : 0, getString(R.string.zm_mm_lbl_add_to_phone_contacts_w12)));
        // The user's own page: the user is no contact of theirs to add, remove, block or alert on.
        boolean self = messenger.getMyself() != null && messenger.getMyself().getJid().equals(contactItem.h);
        boolean buddy = messenger.getBuddyWithJID(contactItem.h) != null;
        if (!self) {
            list.add(buddy ? new ContactActionItem(3, getString(R.string.zm_mm_lbl_remove_contact_w12))
                    : new ContactActionItem(2, getString(R.string.zm_mm_lbl_add_contact_w12)));
        }
        if (buddy && !self) {
            list.add(new ContactActionItem(4, getString(messenger.isAutoAcceptBuddy(contactItem.h)
                    ? R.string.zm_mm_lbl_auto_answer_off_w12 : R.string.zm_mm_lbl_auto_answer_on_w12)));
            list.add(new ContactActionItem(5, getString(messenger.blockUserIsBlocked(contactItem.h)
                    ? R.string.zm_mm_lbl_unblock_w12 : R.string.zm_mm_lbl_block_w12)));
            list.add(new ContactActionItem(6, getString(R.string.zm_msg_add_contact_group_68451)));
            list.add(new ContactActionItem(7, getString(R.string.zm_mm_lbl_alert_available_w12)));
        }
        items.addItems(list);
        Dialog menu = new AlertDialog2.Builder(getActivity()).setAdapter(items, new ContactActionListener(this, items)).create();
        contactMenu = buddy ? menu : null;
        menu.show();
    }

    public void showConnectionError() {
        Toast.makeText(getActivity(), R.string.zm_alert_network_disconnected, Toast.LENGTH_LONG).show();
    }

    public void stopSearchTimer() {
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
    }

    /** The search for the contact on the messenger failed or timed out. */
    public void onSearchBuddyFailed() {
        stopSearchTimer();
        if (getFragmentManager() == null) {
            return;
        }
        dismissWaitingDialog();
        Toast.makeText(getActivity(), R.string.zm_mm_msg_search_contact_failed_w12, Toast.LENGTH_LONG).show();
    }

    private void dismissWaitingDialog() {
        FragmentManager fm = getFragmentManager();
        // The waiting dialog's show may still be pending.
        fm.executePendingTransactions();
        androidx.fragment.app.DialogFragment waiting = (androidx.fragment.app.DialogFragment) fm.findFragmentByTag("search_key_waiting_dialog");
        if (waiting != null) {
            waiting.dismissAllowingStateLoss();
        }
    }
}
