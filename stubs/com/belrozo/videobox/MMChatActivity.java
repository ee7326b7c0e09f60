// Stands in for the meeting SDK's chat screen (com.belrozo.videobox.MMChatActivity), which no registry serves.
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.chat.dialog.MessageListFragment;
import us.zoom.androidlib.app.ZMActivity;

/** One conversation, with a contact or in a group (the session's JID in extra "sessionId"): the chat screen MessageListFragment. */
public class MMChatActivity extends ZMActivity {

    /** Opens the conversation of a group; sendIntent, when given, carries what to send into it. */
    public static void w0(ZMActivity from, String groupId, Intent sendIntent) {
        Intent intent = new Intent(from, MMChatActivity.class);
        intent.putExtra("sessionId", groupId);
        intent.putExtra("isGroup", true);
        if (sendIntent != null) {
            intent.putExtra("sendIntent", sendIntent);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(com.alririx.lawyerapp.R.id.pageRoot);
        setContentView(root);
        if (savedInstanceState == null) {
            MessageListFragment fragment = new MessageListFragment();
            Bundle args = new Bundle();
            args.putString("sessionId", getIntent().getStringExtra("sessionId"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment, MessageListFragment.class.getName()).commitNow();
        } else {
            openMenuItem(savedInstanceState.getInt("menuDialogId"));
            // ... with the key typed on its search.
            if (searchKey != null && savedInstanceState.getString("searchKey") != null) {
                searchKey.setText(savedInstanceState.getString("searchKey"));
            }
        }
    }

    /** The menu's dialog open (1 the search, 2 the files), shown again after a turn of the phone. */
    private android.app.Dialog menuDialog;
    private int menuDialogId;
    private android.widget.EditText searchKey;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("menuDialogId", menuDialog != null && menuDialog.isShowing() ? menuDialogId : 0);
        if (searchKey != null) {
            outState.putString("searchKey", searchKey.getText().toString());
        }
    }

    /** The chat screen shown. */
    public MessageListFragment v0() {
        return (MessageListFragment) getSupportFragmentManager().findFragmentByTag(MessageListFragment.class.getName());
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        menu.add(0, 1, 0, com.alririx.lawyerapp.R.string.zm_btn_search);
        menu.add(0, 2, 0, com.alririx.lawyerapp.R.string.zm_lbl_files_w2a);
        return true;
    }

    /** The search of the messenger's shared files and messages: a key field over the files and the messages it finds. */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return openMenuItem(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    /** Opens the menu's item of this id; false for an id the menu has not. */
    private boolean openMenuItem(int id) {
        if (id == 2) {
            showFiles();
            return true;
        }
        if (id != 1) {
            return false;
        }
        android.widget.LinearLayout page = new android.widget.LinearLayout(this);
        page.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.EditText key = searchKey = new android.widget.EditText(this);
        key.setHint(com.alririx.lawyerapp.R.string.zm_hint_search_w15);
        com.belrozo.videobox.view.mm.MMContentSearchFilesListView files = new com.belrozo.videobox.view.mm.MMContentSearchFilesListView(this);
        android.widget.ArrayAdapter<CharSequence> hits = new android.widget.ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        android.widget.ListView messages = new android.widget.ListView(this);
        messages.setAdapter(hits);
        key.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Spaces around the key are not searched for.
                String key = s.toString().trim();
                files.search(key);
                hits.clear();
                for (com.belrozo.videobox.ptapp.PTAppProtos.MessageSearchResult result : com.belrozo.videobox.ptapp.PTApp.getInstance().getZoomMessenger().searchMessages(key)) {
                    app.meeting.contacts.MessageSearchItem hit = app.meeting.contacts.MessageSearchItem.fromSearchResult(result, MMChatActivity.this);
                    // Named by the chat: a group's name, else the contact's (not the sender's, which is the user in a chat with a contact).
                    if (hit != null) {
                        hits.add(new android.text.SpannableStringBuilder(hit.isGroup || hit.addrBookItem == null ? hit.displayName : hit.addrBookItem.b).append('\n').append(hit.content));
                    }
                }
            }
        });
        page.addView(key);
        page.addView(files);
        page.addView(messages);
        menuDialog = new android.app.AlertDialog.Builder(this).setView(page).show();
        menuDialogId = 1;
        return true;
    }

    /** The session's files by month, newest first, with how long they are kept. */
    private void showFiles() {
        String sessionId = getIntent().getStringExtra("sessionId");
        final app.meeting.contacts.FileListAdapter adapter = new app.meeting.contacts.FileListAdapter(this, false);
        adapter.sessionId = sessionId;
        // The notice of how long files are kept shows only when the service sets a time (none: kept for good);
        // the files older than that time are no longer kept, so not listed.
        com.belrozo.videobox.ptapp.PTAppProtos.LocalStorageTimeInterval kept = com.belrozo.videobox.ptapp.PTApp.getInstance().getZoomMessenger().getLocalStorageTimeInterval();
        adapter.limitByTime = kept != null;
        if (kept != null) {
            java.util.Calendar since = java.util.Calendar.getInstance();
            since.add(java.util.Calendar.YEAR, (int) -kept.getYear());
            since.add(java.util.Calendar.MONTH, (int) -kept.getMonth());
            since.add(java.util.Calendar.DAY_OF_MONTH, (int) -kept.getDay());
            adapter.timeLimit = since.getTimeInMillis();
        }
        com.belrozo.videobox.ptapp.mm.MMFileContentMgr fileMgr = com.belrozo.videobox.ptapp.PTApp.getInstance().getZoomFileContentMgr();
        for (String fileId : fileMgr.getSessionFileIds(sessionId)) {
            adapter.refreshFile(fileId);
        }
        adapter.rebuildRows();
        androidx.recyclerview.widget.RecyclerView files = new androidx.recyclerview.widget.RecyclerView(this);
        // The files are square cells, four to a row; month headers, notices and the footer take a whole row.
        final androidx.recyclerview.widget.GridLayoutManager grid = new androidx.recyclerview.widget.GridLayoutManager(this, 4);
        grid.setSpanSizeLookup(new androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 1 ? 1 : grid.getSpanCount();
            }
        });
        files.setLayoutManager(grid);
        files.setAdapter(adapter);
        // A file no longer shared with the session (its long-press Delete) leaves the list.
        final com.belrozo.videobox.ptapp.ZoomMessengerUI.IZoomMessengerUIListener unshared = new com.belrozo.videobox.ptapp.ZoomMessengerUI.SimpleZoomMessengerUIListener() {
            @Override
            public void onFileUnshared(String fileId) {
                if (!fileMgr.getSessionFileIds(sessionId).contains(fileId) && adapter.removeFile(fileId) != null) {
                    adapter.rebuildRows();
                }
            }
        };
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().addListener(unshared);
        menuDialog = new android.app.AlertDialog.Builder(this).setView(files)
                .setOnDismissListener(d -> com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().removeListener(unshared)).show();
        menuDialogId = 2;
    }
}
