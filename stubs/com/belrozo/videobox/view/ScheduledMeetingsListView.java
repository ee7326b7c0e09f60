// Stands in for the meeting SDK's scheduled-meetings list (com.belrozo.videobox.view.ScheduledMeetingsListView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.belrozo.videobox.ptapp.MeetingInfo;
import com.belrozo.videobox.ptapp.PTApp;

import java.util.Collections;

import app.conf.more.MeetingItemComparator;
import app.conf.more.MeetingListAdapter;
import app.conf.more.ScheduledMeeting;

/** The user's scheduled meetings, in the project's MeetingListAdapter rows. */
public class ScheduledMeetingsListView extends ListView {

    /** True while a list request to the meeting manager is unanswered. */
    public boolean i;
    public final MeetingListAdapter adapter;

    public ScheduledMeetingsListView(Context context) {
        this(context, null);
    }

    public ScheduledMeetingsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new MeetingListAdapter(context);
        setAdapter(adapter);
    }

    /** Reloads the rows from the meeting store. */
    @SuppressWarnings("unchecked")
    public void i(boolean reload, boolean notify) {
        adapter.items.clear();
        for (MeetingInfo meeting : PTApp.getInstance().getMeetingHelper().getMeetingList()) {
            adapter.addItem(ScheduledMeeting.fromMeetingInfo(meeting));
        }
        Collections.sort(adapter.items, new MeetingItemComparator(adapter));
        adapter.notifyDataSetChanged();
    }

    /** Redraws the rows (their start buttons follow the call status). */
    public void j() {
        adapter.notifyDataSetChanged();
    }
}
