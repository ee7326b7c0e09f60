/*
 * Renders ScheduledMeeting items in three layouts chosen by extendMeetingType: the personal
 * meeting card, an add-calendar action row, and a regular meeting row. Each layout is tagged, and
 * getView reuses a convertView only when its tag matches. Start buttons read live call state from
 * PTApp to choose between Back and Start or Join, and they are disabled while the status is 1. The
 * item itself is the click listener for its buttons.
 */
package app.conf.more;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.util.TimeFormatUtil;

import java.util.ArrayList;

import us.zoom.androidlib.util.ResourcesUtil;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.TimeUtil;

public class MeetingListAdapter extends BaseAdapter {

    public ArrayList<ScheduledMeeting> items = new ArrayList<>();
    public Context context;

    public MeetingListAdapter(Context context) {
        this.context = context;
    }

    /**
     * items.indexOf relies on ScheduledMeeting.equals, so that method decides what counts as a
     * duplicate.
     */
    public void addItem(ScheduledMeeting item) {

        int indexof = items.indexOf(item);
        if (indexof == -1) {
            items.add(item);
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        int count = this.getCount();
        if (i >= 0 && i < count) {
            return items.get(i);
        }
        return null;
    }

    /**
     * Uses the meeting number as id, or 0 for an out-of-range position; two items with
     * meetingNumber 0 therefore share an id.
     */
    @Override
    public long getItemId(int i) {
        ScheduledMeeting item = (ScheduledMeeting) getItem(i);
        return item != null ? item.meetingNumber : 0L;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ScheduledMeeting item = (ScheduledMeeting) getItem(i);
        if (item == null) {
            return null;
        }
        Context context = this.context;
        View viewContentView;
        // 1 = 个人会议(PMI), -999 = 添加日历项
        if (item.extendMeetingType == 1) {
            // The tag check matters because convertView may come from another layout, which lacks
            // the views this branch looks up.
            if (convertView != null && "pmi".equals(convertView.getTag())) {
                viewContentView = convertView;
            } else {
                viewContentView = View.inflate(context, R.layout.zm_scheduled_meeting_item_pmi, null);
                viewContentView.setTag("pmi");
            }
            TextView txtMeetingNo = (TextView) viewContentView.findViewById(R.id.txtMeetingNo);
            Button btnStart = (Button) viewContentView.findViewById(R.id.btnStart);
            Button btnInvite = (Button) viewContentView.findViewById(R.id.btnInvite);
            Button btnEdit = (Button) viewContentView.findViewById(R.id.btnEdit);
            TextView txtVanityURL = (TextView) viewContentView.findViewById(R.id.txtVanityURL);

            int idFormatHandle = 0;
            String meetingNoText = String.valueOf(item.meetingNumber);
            // Numbers longer than ten digits take their format type from a resource integer, while
            // others use 0; 1234567890 has ten digits and so uses 0.
            if (meetingNoText.length() > 10) {
                idFormatHandle = ResourcesUtil.c(context, R.integer.zm_config_long_meeting_id_format_type, 0);
            }
            meetingNoText = StringUtil.h(item.meetingNumber, idFormatHandle);
            txtMeetingNo.setText(meetingNoText);

            // In layout-editor mode PTApp is not asked for the active meeting, and 0 and "" are
            // used instead.
            long activeMeetingNo = viewContentView.isInEditMode() ? 0 : PTApp.getInstance().getActiveMeetingNo();
            String activeCallId = viewContentView.isInEditMode() ? "" : PTApp.getInstance().getActiveCallId();
            int status = PTApp.getInstance().getCallStatus();

            // 2 = 通话进行中
            if ((activeMeetingNo == item.meetingNumber || (activeCallId != null && activeCallId.equals(item.id)))
                    && status == 2) {

                // Back is shown when this meeting matches the active one, by number or by call id,
                // and the status is 2.
                btnStart.setText(R.string.zm_btn_back);
            } else {
                btnStart.setText(R.string.zm_btn_start);

            }

            PTUserProfile user = PTApp.getInstance().getCurrentUserProfile();
            String pmiVanityURL = null;
            if (user != null) {
                pmiVanityURL = user.getPMIVanityURL();
            }
            // The vanity URL row is hidden when there is no user profile or when StringUtil.m
            // reports no URL.
            if (StringUtil.m(pmiVanityURL)) {

                txtVanityURL.setVisibility(View.GONE);
            } else {

                txtVanityURL.setVisibility(View.VISIBLE);
                txtVanityURL.setText(pmiVanityURL);
            }
            // 1 = 正在连接
            btnStart.setEnabled(
                    status != 1);
            // The item is the listener for all three buttons, so ScheduledMeeting must implement
            // View.OnClickListener.
            btnStart.setOnClickListener(item);
            btnInvite.setOnClickListener(item);
            btnEdit.setOnClickListener(item);
        } else if (item.extendMeetingType == -999) {
            // The add-calendar row has no bound data; its layout is only inflated or reused.
            if (convertView != null && "meetingActionItem".equals(convertView.getTag())) {
                viewContentView = convertView;
            } else {
                viewContentView = View.inflate(context, R.layout.zm_schedule_meeting_add_calendar_item, null);
                viewContentView.setTag("meetingActionItem");
            }
        } else {
            if (convertView != null && "meetingItem".equals(convertView.getTag())) {
                viewContentView = convertView;
            } else {
                viewContentView = View.inflate(context, R.layout.zm_scheduled_meeting_item, null);
                viewContentView.setTag("meetingItem");
            }
            TextView txtTopic = (TextView) viewContentView.findViewById(R.id.txtTopic);
            TextView txtTime = (TextView) viewContentView.findViewById(R.id.txtTime);
            TextView txtMeetingNo = (TextView) viewContentView.findViewById(R.id.txtMeetingNo);
            TextView txtHost = (TextView) viewContentView.findViewById(R.id.txtHost);

            Button btnStart = (Button) viewContentView.findViewById(R.id.btnStart);
            txtTopic.setText(context.getString(R.string.zm_lbl_topic_colon, item.topic));
            Resources resources;
            // Recurring meetings show a fixed label in place of a time, always in the normal
            // color.
            if (item.isRepeating()) {

                txtTime.setText(R.string.zm_lbl_recurring_meeting);
                resources = context.getResources();
                txtTime.setTextColor(resources.getColor(R.color.zm_meetinglistitem_time_normal));
            } else {
                if (txtTime.isInEditMode()) {
                    txtTime.setText("2012/11/22 10:00 am");
                    resources = context.getResources();
                    txtTime.setTextColor(resources.getColor(R.color.zm_meetinglistitem_time_normal));
                } else {
                    String time = TimeFormatUtil.formatDateTime(context, item.startTime, true);
                    txtTime.setText(time);
                    int rid;
                    // When TimeUtil.l(startTime, now) is true, the time uses the today color
                    // resource.
                    if (TimeUtil.l(item.startTime, System.currentTimeMillis())) {

                        rid = R.color.zm_meetinglistitem_time_today;
                    } else {

                        rid = R.color.zm_meetinglistitem_time_normal;
                    }
                    resources = context.getResources();
                    txtTime.setTextColor(resources.getColor(rid));
                }

            }
            if (StringUtil.m(item.hostName)) {
                txtHost.setVisibility(View.GONE);
            } else {
                txtHost.setText(context.getText(R.string.zm_lbl_meeting_host_colon)
                        + " " + item.hostName);
                txtHost.setVisibility(View.VISIBLE);
            }
            // When isZoomMeeting is false, a fixed label replaces the meeting number and the start
            // button is hidden.
            if (!item.isZoomMeeting) {
                txtMeetingNo.setText(R.string.zm_description_not_zoom_meeting_63007);
                btnStart.setVisibility(View.GONE);
            } else {

                // A meeting number of 0 falls back to the description text after the label.
                String meetingNoText = item.meetingNumber != 0 ? context.getText(R.string.zm_lbl_meeting_id) + " " + StringUtil.e(item.meetingNumber) :
                        context.getText(R.string.zm_lbl_meeting_id) + " " + item.description;
                txtMeetingNo.setText(meetingNoText);

                long activeMeetingNo = viewContentView.isInEditMode() ? 0 : PTApp.getInstance().getActiveMeetingNo();
                String activeCallId = viewContentView.isInEditMode() ? "" : PTApp.getInstance().getActiveCallId();
                int status = PTApp.getInstance().getCallStatus();
                // Unlike the PMI card, a match with the active meeting alone keeps the button
                // visible; only status 2 turns it into Back, and otherwise startAsHost picks Start
                // or Join.
                if ((activeMeetingNo == item.meetingNumber || (activeCallId != null && activeCallId.equals(item.id)))) {
                    if (status == 2) {

                        btnStart.setText(R.string.zm_btn_back);
                    } else {

                        btnStart.setText(item.startAsHost ? R.string.zm_btn_start : R.string.zm_btn_join);
                    }
                    btnStart.setVisibility(View.VISIBLE);
                } else {
                    btnStart.setText(item.startAsHost ? R.string.zm_btn_start : R.string.zm_btn_join);

                    // An inactive meeting shows its button only when it recurs or when
                    // TimeUtil.l(startTime, now) holds; other one-time meetings get no button.
                    if (item.isRepeating() || TimeUtil.l(item.startTime, System.currentTimeMillis())) {

                        btnStart.setVisibility(View.VISIBLE);
                    } else {

                        btnStart.setVisibility(View.GONE);
                    }
                }

                // Status 1 disables the button whatever its label.
                btnStart.setEnabled(
                        status != 1);
                btnStart.setOnClickListener(item);
            }
        }
        return viewContentView;
    }

    /**
     * Returns 1 only for the PMI item; the add-calendar and regular rows share type 0, and their
     * view tags keep each from reusing the other's view.
     */
    @Override
    public int getItemViewType(int i) {

        ScheduledMeeting item = (ScheduledMeeting) getItem(i);
        if (item != null && item.extendMeetingType == 1)
            return 1;
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, which are 0 and 1.
        return 2;
    }
}
