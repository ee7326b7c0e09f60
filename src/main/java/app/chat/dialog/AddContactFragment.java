/*
 * Shows and edits the contacts stored as person settings in the NotificationSettingMgr.
 * onCreateView binds the views, which onActivityCreated and onStart then use. onActivityCreated
 * loads the stored jids into the shared contacts list, sorts it by display name and attaches a
 * ContactListAdapter over that same list. The add panel opens a contact picker, whose result comes
 * back through onActivityResult and is added to both the list and the manager. A row's delete
 * button removes one jid from both, and RemoveAllDialogFragment removes every jid. The main edit
 * paths end with updateVisibility, which shows or hides the views according to whether contacts is
 * empty.
 */
package app.chat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.ptapp.NotificationSettingUI;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.CompatUtils;

public class AddContactFragment extends MessageDialog implements View.OnClickListener{

    /**
     * Alias of View.VISIBLE, used by updateVisibility for the shown state.
     */
    public static final int VISIBLE = View.VISIBLE;

    // view
    public Button backButton;

    public LinearLayout addContactPanel;

    public ListView contactList;

    public LinearLayout removeAllPanel;

    public TextView   emptyLabel;

    /**
     * Set in onActivityCreated, possibly twice. The instance current at the time is the one
     * notified by onActivityResult and by RemoveAllDialogFragment.
     */
    public ContactListAdapter contactAdapter;

    /**
     * Registered with NotificationSettingUI in onStart and removed in onStop.
     */
    public NotificationSettingUI.SimpleNotificationSettingUIListener settingListener = new NotificationSettingUI.SimpleNotificationSettingUIListener(){
        @Override
        public void OnHLPersonSettingUpdated() {
            super.OnHLPersonSettingUpdated();
        }
    };

    /**
     * One row: a jid and the display name resolved from the messenger once, when the entry is
     * built. Nothing in this class refreshes the name afterwards.
     */
    public class ContactEntry {

        public String jid;

        public String displayName; // displayName

        public ContactEntry(@NonNull ZoomMessenger zoomMessenger, @NonNull String jid) {
            this.jid = jid;
            // Callers check this for empty and leave such entries out of the shown list.
            this.displayName = BuddyNameUtil.getBuddyDisplayName(zoomMessenger.getBuddyWithJID(jid), null);
        }
    }

    public class ContactListAdapter extends BaseAdapter {

        /**
         * The same list object as the fragment's contacts field, not a copy, so changes made
         * through either one are seen by the other.
         */
        public List<ContactEntry>   contacts;

        public LayoutInflater inflater;

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so after a removal shifts the rows below it, an id no
            // longer names the same contact.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView;
            // A recycled row is reused as is. Its name and delete listener are overwritten below,
            // so nothing from its previous position remains.
            if (convertView == null) {
                itemView = inflater.inflate(R.layout.zm_notification_contact_list_item, parent, false);
            } else {
                itemView = convertView;
            }
            TextView nameView = (TextView) itemView.findViewById(R.id.zm_notification_contact_list_item_name);
            ImageView deleteButtonView = (ImageView) itemView.findViewById(R.id.zm_notification_contact_list_item_delete_btn);
            nameView.setText(contacts.get(position).displayName);
            // The listener captures this row's position at bind time. Example: with [A, B, C],
            // deleting B at position 1 leaves [A, C]. notifyDataSetChanged then rebinds the rows,
            // so C's row now carries position 1.
            deleteButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationSettingMgr notificationSettingMgr = PTApp.getInstance().getNotificationSettingMgr();
                    if (notificationSettingMgr != null) {
                        ArrayList<String> toRemove = new ArrayList<>();
                        toRemove.add(contacts.get(position).jid);
                        // The jid is passed as the second argument, the slot that
                        // RemoveAllDialogFragment also uses for removals. onActivityResult passes
                        // new jids in the first slot.
                        notificationSettingMgr.applyPersonSetting(null, toRemove);
                    }
                    // The shown list is trimmed even when the manager is null. In that case the
                    // row disappears but the stored setting is unchanged.
                    contacts.remove(position);
                    notifyDataSetChanged();
                    updateVisibility();
                }
            });
            return itemView;
        }

        public ContactListAdapter(@NonNull Context context, @NonNull List<ContactEntry> contacts) {
            this.inflater = LayoutInflater.from(context);
            this.contacts = contacts;
        }
    }

    /**
     * Shared with the adapter and read by RemoveAllDialogFragment. It is assigned only here and is
     * afterwards only appended to, sorted or cleared, so it is never null.
     */
    public List<ContactEntry> contacts = new ArrayList<>();

    /**
     * Fills contacts from the stored jids. If the messenger or the manager is unavailable, only
     * visibility is updated and the list keeps the empty adapter set at the start.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An adapter over the still-empty list is attached before either early return. This way
        // the list view has an adapter even when the messenger or the manager is missing.
        contactAdapter = new ContactListAdapter(getContext(), contacts);
        contactList.setAdapter(contactAdapter);
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            updateVisibility();
            return;
        }
        NotificationSettingMgr notificationSettingMgr = PTApp.getInstance().getNotificationSettingMgr();
        if (notificationSettingMgr == null) {
            updateVisibility();
            return;
        }

        List<String> jids  = notificationSettingMgr.getPersonSetting();
        if (jids != null) {
            for (String jid : jids) {
                ContactEntry contact = new ContactEntry(zoomMessenger, jid);
                // A jid whose display name resolves to empty stays stored in the manager but gets
                // no row.
                if (!TextUtils.isEmpty(contact.displayName)) {
                    contacts.add(contact);
                }
            }
            sortContacts(contacts);
            // A fresh adapter over the same, now filled and sorted, list is attached so that its
            // rows are drawn.
            contactAdapter = new ContactListAdapter(getContext(), contacts);
            contactList.setAdapter(contactAdapter);
        }
        updateVisibility();
    }

    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view fields must be assigned here, because onActivityCreated, onStart and
        // updateVisibility use them without null checks.
        View root = inflater.inflate(R.layout.zm_notification_add_contact, container, false);
        backButton = root.findViewById(R.id.btnBack);
        addContactPanel = root.findViewById(R.id.panelAddContact);
        contactList = root.findViewById(R.id.listView);
        removeAllPanel = root.findViewById(R.id.panelRemoveAll);
        emptyLabel = root.findViewById(R.id.notification_label);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removeListener call in onStop, so the listener is registered only while
        // the fragment is started.
        NotificationSettingUI.getInstance().addListener(this.settingListener);
        // The click listeners are set again on each start. onClick tells the three views apart by
        // id.
        backButton.setOnClickListener(this);
        addContactPanel.setOnClickListener(this);
        removeAllPanel.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationSettingUI.getInstance().removeListener(this.settingListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 1 is the request code that onClick uses when it starts the contact picker.
        if (requestCode != 1) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        // Unchecked cast: the extra is expected to hold the picker's selected IMAddrBookItem list.
        ArrayList<IMAddrBookItem> addrBookItems = (ArrayList<IMAddrBookItem>)data.getSerializableExtra("selectedItems");
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        // Returning here skips updateVisibility and leaves both the shown list and the stored
        // setting unchanged.
        if (zoomMessenger == null) {
            return;
        }
        if (addrBookItems != null) {
            ArrayList<String> newJids = new ArrayList<>();
            for (IMAddrBookItem entry : addrBookItems) {
                // Every selected jid goes to the manager, including one whose display name is
                // empty and which therefore gets no row.
                newJids.add(entry.h);
                ContactEntry contact = new ContactEntry(zoomMessenger, entry.h);
                if (!TextUtils.isEmpty(contact.displayName)) {
                    contacts.add(contact);
                }
            }
            // The list is sorted again after appending, so new names merge into order. For
            // example, [Alice, Carol] plus a new Bob becomes [Alice, Bob, Carol].
            sortContacts(contacts);
            NotificationSettingMgr notificationSettingMgr = PTApp.getInstance().getNotificationSettingMgr();
            if (notificationSettingMgr != null) {
                notificationSettingMgr.applyPersonSetting(newJids, null);
            }
            // The current adapter already wraps contacts, so notifying it is enough and no new
            // adapter is needed.
            contactAdapter.notifyDataSetChanged();
        }
        updateVisibility();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            finishFragment(true);
        } else if (id == R.id.panelAddContact) {
            // The jids already shown are put into the picker options only when the list is
            // non-empty. The options also carry the value returned by
            // getMaxChatGroupBuddyNumber().
            MMSelectContactsActivity.a_2 options = new MMSelectContactsActivity.a_2();
            String title = this.getString(R.string.zm_lbl_receive_notifications_add_contacts_31156);
            String okTitle =this.getString(R.string.zm_btn_ok);
            options.b = title;
            options.j = true;
            options.g = false;
            options.i = false;
            options.l = false;
            options.n = true;
            options.e = PTApp.getInstance().getMaxChatGroupBuddyNumber();
            if (contacts != null && !contacts.isEmpty()) {
                ArrayList<String> list = new ArrayList<>();
                for (ContactEntry entry : contacts) {
                    list.add(entry.jid);
                }
                options.a = list;
            }
            // Started with request code 1, so its result is handled by onActivityResult.
            MMSelectContactsActivity.w0(this, options, 1, null);
        } else if (id == R.id.panelRemoveAll) {
            FragmentManager fm = this.getFragmentManager();
            // On confirm, the dialog looks up this fragment in the activity's support fragment
            // manager under the tag AddContactFragment.class.getName(). It only works if this
            // fragment was added there under that tag.
            RemoveAllDialogFragment f = new RemoveAllDialogFragment();
            f.show(fm, RemoveAllDialogFragment.class.getName());
        }
    }

    /**
     * Sorts in place by display name using a Collator at PRIMARY strength, which compares base
     * letters only, so "emile" and "Émile" tie. Collections.sort is stable, so tied entries keep
     * their current order. A list with fewer than two entries is left alone.
     */
    public final void sortContacts(List<ContactEntry> contacts) {
        if (contacts == null) {
            return;
        }
        if (contacts.size() >= 2) {
            final Collator collator = Collator.getInstance(CompatUtils.a());
            collator.setStrength(Collator.PRIMARY);
            Collections.sort(contacts, new Comparator<ContactEntry>() {
                @Override
                public int compare(ContactEntry o1, ContactEntry o2) {
                    return collator.compare(o1.displayName, o2.displayName);
                }
            });
        }
    }

    /**
     * When contacts has entries, all three views are made visible. When it is empty or null, all
     * three are set to GONE, which removes them from the layout rather than just hiding them.
     */
    public final void updateVisibility() {
        if (contacts != null && !contacts.isEmpty()) {
            contactList.setVisibility(VISIBLE);
            removeAllPanel.setVisibility(VISIBLE);
            emptyLabel.setVisibility(VISIBLE);
        } else {
            contactList.setVisibility(View.GONE);
            removeAllPanel.setVisibility(View.GONE);
            emptyLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Confirmation dialog for removing every contact. The removal itself runs in the
     * positive-button listener that is set in onResume.
     */
    public static class RemoveAllDialogFragment extends MessageDialog {

        public Button confirmButton = null;

        public RemoveAllDialogFragment() {
            setCancelable(true);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();

            // The button is looked up here, after onCreateDialog has built the dialog, and given
            // the listener that does the removal. The positiveListener set in onCreateDialog does
            // nothing itself.
            confirmButton = ((AlertDialog2) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZMActivity activity = (ZMActivity) getActivity();
                    if (activity == null) {
                        return;
                    }
                    FragmentManager fm = activity.getSupportFragmentManager();
                    if (fm == null) {
                        return;
                    }
                    // If the fragment is not found under this tag, nothing is removed and the
                    // dialog stays open.
                    AddContactFragment fragment = (AddContactFragment)fm.findFragmentByTag(
                            AddContactFragment.class.getName());
                    if (fragment != null) {
                        NotificationSettingMgr notificationSettingMgr = PTApp.getInstance().getNotificationSettingMgr();
                        if (notificationSettingMgr != null) {
                            ArrayList<String> toRemove = new ArrayList<>();
                            // All listed jids are collected before the list is cleared below,
                            // because the list is what tells which jids to remove.
                            for (ContactEntry entry : fragment.contacts) {
                                toRemove.add(entry.jid);
                            }
                            notificationSettingMgr.applyPersonSetting(null, toRemove);
                        }
                        // The list is cleared even when the manager is null, so the shown list
                        // empties in either case.
                        fragment.contacts.clear();
                        fragment.contactAdapter.notifyDataSetChanged();
                        fragment.updateVisibility();
                        // dismissAllowingStateLoss is used so that a click arriving after the
                        // activity has saved its state does not throw, as plain dismiss would.
                        dismissAllowingStateLoss();
                    }
                }
            });

        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            FragmentActivity activity = getActivity();
            AlertParams p = new AlertParams(activity);
            p.title = p.context.getString(R.string.zm_lbl_receive_notifications_remove_all_31156);
            p.mode = 1;
            p.setMessage(p.context.getString(R.string.zm_lbl_receive_notification_remove_all_msg_31156));
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only cancels the dialog and changes nothing.
                    dialog.cancel();
                }
            };
            p.negativeText = p.context.getString(R.string.zm_btn_cancel);
            p.negativeListener = onClickListener;
            p.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
            p.positiveText = p.context.getString(R.string.zm_lbl_confirm);
            AlertDialog2 dialog = new AlertDialog2(p, p.themeResId);
            p.dialog = dialog;
            dialog.setCancelable(p.cancelable);
            return dialog;
        }
    }
}
