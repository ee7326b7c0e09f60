package app.meeting.contacts;

import android.content.DialogInterface;

import com.belrozo.videobox.util.ZmPtUtils;
import com.belrozo.videobox.view.mm.MMMessageListView;

import app.conf.more.ScheduledMeeting;
import app.ui.dialog2.ActionItem;
import app.ui.dialog2.ActionItemList;
import us.zoom.androidlib.util.AndroidAppUtil;

/** The meeting-number menu of a message: 2 copies the number, 1 calls it, 0 joins the meeting (refused by the SDK unless it is the one in progress). */
public class MeetingNoMenuListener implements DialogInterface.OnClickListener {

    public final MMMessageListView listView;
    public final ActionItemList menu;
    public final String meetingNo;

    public MeetingNoMenuListener(MMMessageListView listView, ActionItemList menu, String meetingNo) {
        this.listView = listView;
        this.menu = menu;
        this.meetingNo = meetingNo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActionItem item = (ActionItem) menu.getItem(which);
        if (item.action == 2) {
            AndroidAppUtil.e(listView.getContext(), meetingNo);
        } else if (item.action == 0) {
            // Joins the meeting of that number: back to it when it is the one in progress.
            ScheduledMeeting meeting = new ScheduledMeeting();
            meeting.meetingNumber = Long.parseLong(meetingNo);
            ZmPtUtils.joinMeeting(listView.getContext(), meeting);
        } else if (item.action == 1) {
            // The number may be a phone number: Call dials it.
            listView.E(meetingNo);
        }
    }
}
