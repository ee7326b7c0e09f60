// Stands in for the meeting SDK's participant-list screen (com.belrozo.videobox.PListActivity), which no registry serves.
package com.belrozo.videobox;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import app.conf.more.ItemListAdapter;
import app.conf.more.ListEntry;

import app.core.PListUpdateRunnable;
import us.zoom.androidlib.app.ZMActivity;

/**
 * The meeting's participant list as a screen of its own (phones in portrait), searchable by name.
 */
public class PListActivity extends ZMActivity {

    /** Request code of the screen. */
    public static int p = 1000;

    /** The tab shown: 0 participants, 1 attendees. */
    int selectedTab;

    public EditText searchEdit;
    public ListView listView;
    public ItemListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        searchEdit = new EditText(this);
        listView = new ListView(this);
        adapter = new ItemListAdapter(this);
        listView.setAdapter(adapter);
        page.addView(searchEdit);
        page.addView(listView);
        setContentView(page);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                reload();
            }
        });
        reload();
        // Once laid out, shows the participants' tab.
        getWindow().getDecorView().post(new PListUpdateRunnable(this, 0));
    }

    /** Lists the participants whose name contains the search text. */
    public void reload() {
        String key = searchEdit.getText().toString().trim().toLowerCase();
        adapter.items.clear();
        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
            ListEntry entry = new ListEntry(user.getNodeId(), user.getScreenName());
            if (adapter.findPosition(entry.id) < 0 && adapter.isMatchFilter(entry, key)) {
                adapter.items.add(entry);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** Shows the tab at index. */
    public void v0(int index) {
        selectedTab = index;
    }
}
