// Stands in for the meeting SDK's scheduled-meetings panel (com.belrozo.videobox.view.ScheduledMeetingsView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;

/** The scheduled-meetings list, reloaded when the meeting manager answers a list request. */
public class ScheduledMeetingsView extends FrameLayout implements PTUI.IMeetingMgrListener {

    public final ScheduledMeetingsListView a;

    public ScheduledMeetingsView(Context context) {
        this(context, null);
    }

    public ScheduledMeetingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        a = new ScheduledMeetingsListView(context);
        addView(a, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Refresh: asks the meeting manager for the list again. */
    public void f() {
        p();
    }

    /** Redraws the rows. */
    public void g() {
        a.j();
    }

    /** Asks the meeting manager for the list; the answer comes to onListMeetingResult. */
    public void p() {
        a.i = true;
        PTApp.getInstance().getMeetingHelper().listMeeting();
    }

    @Override
    public void onListMeetingResult(int result) {
        a.i = false;
        a.i(true, true);
    }
}
