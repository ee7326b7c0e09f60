// Stands in for the meeting SDK's contact picker screen (com.belrozo.videobox.MMSelectContactsActivity), which no registry serves.
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.SparseBooleanArray;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.MMSelectContactsListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.conf.more.ZoomBuddyItemView;
import app.meeting.contacts.ContactItem;
import app.meeting.contacts.SelectEveryoneController;
import us.zoom.androidlib.app.ZMActivity;

/**
 * Lets the user tick messenger contacts. OK returns the ticked ones as "selectedItems" (a list of
 * IMAddrBookItem), with the caller's result extras, to the fragment that asked.
 */
public class MMSelectContactsActivity extends ZMActivity {

    /** What to show: the contacts already chosen (a), the title (b), the most that may be ticked (e). */
    public static class a_2 implements Serializable {
        public ArrayList<String> a;
        public String b;
        public int e;
        public boolean g;
        public boolean i;
        public boolean j;
        public boolean l;
        public boolean n;
    }

    static final String ARG_OPTIONS = "options";
    static final String ARG_OK_TEXT = "okText";
    static final String ARG_RESULT_DATA = "resultData";

    /** Opens the picker for {@code fragment} with these options. */
    @SuppressWarnings("deprecation")
    public static void w0(Fragment fragment, a_2 options, int requestCode, Bundle resultData) {
        Intent intent = new Intent(fragment.getActivity(), MMSelectContactsActivity.class);
        intent.putExtra(ARG_OPTIONS, options);
        intent.putExtra(ARG_RESULT_DATA, resultData);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Opens the picker with a title, an OK-button text and at most {@code maxCount} contacts. */
    public static void x0(Fragment fragment, String title, ArrayList<String> preSelected, String okText,
                          String instructions, boolean onlySameOrg, Bundle resultData, boolean includeRobots,
                          int requestCode, boolean containsAllInGroup, String groupId, boolean onlyRobots,
                          int maxCount) {
        a_2 options = new a_2();
        options.a = preSelected;
        options.b = title;
        options.e = maxCount;
        Intent intent = new Intent(fragment.getActivity(), MMSelectContactsActivity.class);
        intent.putExtra(ARG_OPTIONS, options);
        intent.putExtra(ARG_OK_TEXT, okText);
        intent.putExtra(ARG_RESULT_DATA, resultData);
        fragment.startActivityForResult(intent, requestCode);
    }

    private final List<ZoomBuddy> choices = new ArrayList<>();
    public MMSelectContactsListView listView;
    public SelectEveryoneController adapter;
    public Button okButton;
    /** The ticked contacts, one chip each. */
    public TextView selectedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final a_2 options = (a_2) getIntent().getSerializableExtra(ARG_OPTIONS);
        setTitle(options.b);
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        listView = new MMSelectContactsListView(this, null);
        adapter = new SelectEveryoneController(this, listView);
        // In name order (Chinese names by pinyin), as the picker's quick-search list keys its rows.
        List<ZoomBuddy> buddies = messenger.getBuddies();
        java.text.Collator collator = com.belrozo.videobox.ptapp.mm.ZMSortUtil.nameOrder();
        buddies.sort((x, y) -> collator.compare(IMAddrBookItem.e(x).c, IMAddrBookItem.e(y).c));
        for (ZoomBuddy buddy : buddies) {
            if (options.a == null || !options.a.contains(buddy.getJid())) {
                choices.add(buddy);
                adapter.addContact(new ContactItem(IMAddrBookItem.e(buddy)));
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // With an id, the ticks are kept when the screen is made again (a turn of the phone).
        listView.setId(com.alririx.lawyerapp.R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);
        okButton = new Button(this);
        String okText = getIntent().getStringExtra(ARG_OK_TEXT);
        okButton.setText(okText != null ? okText : getString(android.R.string.ok));
        okButton.setOnClickListener(v -> {
            ArrayList<IMAddrBookItem> selected = new ArrayList<>();
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            for (int i = 0; i < choices.size(); i++) {
                if (checked.get(i)) {
                    selected.add(IMAddrBookItem.e(choices.get(i)));
                }
            }
            if (options.e > 0 && selected.size() > options.e) {
                return;
            }
            Intent data = new Intent();
            Bundle resultData = getIntent().getBundleExtra(ARG_RESULT_DATA);
            if (resultData != null) {
                data.putExtras(resultData);
            }
            data.putExtra("selectedItems", selected);
            setResult(Activity.RESULT_OK, data);
            finish();
        });
        selectedView = new TextView(this);
        // A tapped contact's row shows its tick.
        adapter.showSelected = true;
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ((ContactItem) adapter.getItem(position)).selected = listView.isItemChecked(position);
            adapter.notifyDataSetChanged();
            showSelected();
        });
        root.addView(okButton);
        root.addView(selectedView);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** The screen was made again: the kept ticks show on their rows and as chips. */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        for (int i = 0; i < adapter.getCount(); i++) {
            ((ContactItem) adapter.getItem(i)).selected = listView.isItemChecked(i);
        }
        adapter.notifyDataSetChanged();
        showSelected();
    }

    /** Shows each ticked contact as a chip. */
    void showSelected() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (checked.get(i)) {
                ContactItem item = (ContactItem) adapter.getItem(i);
                int start = text.length();
                text.append(item.displayName);
                text.setSpan(new ZoomBuddyItemView(this, item), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.append(' ');
            }
        }
        selectedView.setText(text);
    }

    /** Returns the given contacts as the choice, with the caller's result extras, and closes. */
    public void v0(ArrayList<IMAddrBookItem> items, Bundle resultData) {
        Intent data = new Intent();
        if (resultData != null) {
            data.putExtras(resultData);
        }
        data.putExtra("selectedItems", items);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
