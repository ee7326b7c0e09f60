package app.meeting.contacts;

import android.content.DialogInterface;

import com.belrozo.videobox.view.mm.MMMessageListView;

import app.ui.dialog2.ActionItem;
import app.ui.dialog2.ActionItemList;
import us.zoom.androidlib.util.AndroidAppUtil;

/** The meeting-number menu of a message: 2 copies the number, 1 calls it (join needs a meeting the SDK refuses). */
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
        } else if (item.action == 1) {
            // The number may be a phone number: Call dials it.
            listView.E(meetingNo);
        }
    }
}
