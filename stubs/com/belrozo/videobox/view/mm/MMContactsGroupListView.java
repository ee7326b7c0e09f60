// Stands in for the meeting SDK's groups directory list (com.belrozo.videobox.view.mm.MMContactsGroupListView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.belrozo.videobox.ptapp.PTApp;

import app.meeting.contacts.ContactsListAdapter;
import app.meeting.contacts.DirectoryDataSource;
import app.ui.dialog2.ActionItem;

/**
 * The user's chat groups (ContactsListAdapter); a group's menu offers an audio or video call with
 * its members.
 */
public class MMContactsGroupListView extends ListView {

    /** A row of a group's call menu: action 0 audio call, 1 video call. */
    public static class c_2 extends ActionItem {
        public c_2(String label, int action) {
            super(action, label);
        }
    }

    public static final int a_5 = 0;
    public ContactsListAdapter adapter;

    public MMContactsGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ContactsListAdapter(context);
        setAdapter(adapter);
    }

    /** Starts a call with the group's members; callType 3 is audio, 6 video. */
    public void f(DirectoryDataSource group, int callType) {
        PTApp.getInstance().startGroupCall(group.groupJid, callType);
    }
}
