/*
 * Shows a list of scheduled meetings, one row each with start time, topic, a description line and
 * an action button, and starts or joins a meeting when its button is pressed. The meetings list is
 * assigned from outside and may be null, which counts as empty. Each button carries its meeting as
 * a tag, so one shared click handler serves every row.
 */
package app.meeting.list;

import common.qa.QaUtils;

import app.conf.more.ScheduledMeeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.util.ConfLocalHelper;
import com.belrozo.videobox.util.ZmPtUtils;

import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.TimeUtil;

public class LatestMeetingAdapter extends BaseAdapter implements View.OnClickListener {
    public final Context context;
    /**
     * Supplies the context used on button clicks; onClick casts it to ZMActivity.
     */
    public final MeetingActionHost listener;
    public List<ScheduledMeeting> meetings;

    public interface MeetingActionHost {
        Context getContext();
    }

    public LatestMeetingAdapter(final Context context, final MeetingActionHost listener) {
        this.context = context;
        this.listener = listener;
    }

    public int getCount() {
        if (this.meetings == null) {
            return 0;
        }
        return this.meetings.size();
    }

    public Object getItem(final int n) {
        return this.meetings.get(n);
    }

    /**
     * Positions double as ids, so ids change when the list changes.
     */
    public long getItemId(final int n) {
        return n;
    }

    public View getView(final int n, final View view, final ViewGroup viewGroup) {
        View inflate;
        // A recycled view is reused only if it carries this adapter's marker tag; any other view
        // is replaced by a newly inflated and tagged row.
        if (view == null || !"ZMLatestMeetingAdapter".equals(view.getTag())) {
            final LayoutInflater inflater = LayoutInflater.from(this.context);
            if (inflater == null) {
                return null;
            }
            inflate = inflater.inflate(R.layout.zm_item_latest_upcoming_meeting, viewGroup, false);
            inflate.setTag((Object) "ZMLatestMeetingAdapter");
        } else {
            inflate = view;
        }
        final ScheduledMeeting scheduledMeeting = this.meetings.get(n);
        // A null meeting returns the row unfilled, so a reused row keeps the text of the meeting
        // it showed last.
        if (scheduledMeeting == null) {
            return inflate;
        }
        final TextView textView = (TextView) inflate.findViewById(R.id.txt_upcoming_meeting_title);
        final TextView textView2 = (TextView) inflate.findViewById(R.id.txt_upcoming_meeting_desc);
        final TextView textView3 = (TextView) inflate.findViewById(R.id.txt_upcoming_time);
        final Button button = (Button) inflate.findViewById(R.id.btnUpcomingAction);
        textView3.setText(TimeUtil.f(this.context, scheduledMeeting.startTime));
        textView.setText(scheduledMeeting.topic);
        if (!scheduledMeeting.isZoomMeeting) {
            textView2.setText(R.string.zm_description_not_zoom_meeting_63007);
            button.setVisibility(View.GONE);
        } else {
            String meetingNumberText = null;
            // A nonzero meeting number is formatted with StringUtil.e; zero falls back to the
            // description text, which then follows the meeting id label.
            if (scheduledMeeting.meetingNumber != 0L) {
                meetingNumberText = StringUtil.e(scheduledMeeting.meetingNumber);
            } else {
                meetingNumberText = scheduledMeeting.description;
            }

            textView2.setText((CharSequence) new StringBuilder().append(this.context.getText(R.string.zm_lbl_meeting_id)).append(" ").append(meetingNumberText).toString());
            button.setVisibility(View.VISIBLE);
            // The label is "back" when ConfLocalHelper.isSameActiveCall matches this meeting;
            // otherwise it is "start" for host meetings and "join" for the rest.
            button.setText(ConfLocalHelper.isSameActiveCall(scheduledMeeting) ? R.string.zm_btn_back : (scheduledMeeting.startAsHost ? R.string.zm_btn_start : R.string.zm_btn_join));
            button.setTag((Object) scheduledMeeting);
            button.setOnClickListener((View.OnClickListener) this);
        }
        return inflate;
    }

    public void onClick(final View view) {
        final ScheduledMeeting scheduledMeeting = (ScheduledMeeting)view.getTag();
        if (scheduledMeeting != null) {
            final ZMActivity context = (ZMActivity)this.listener.getContext();
            if (context != null) {
                // Host meetings start only if ConfActivity.B1 returns true for their number and
                // id; all other meetings are joined through ZmPtUtils with the host's context.
                if (scheduledMeeting.startAsHost) {
                    if (ConfActivity.B1(context, scheduledMeeting.meetingNumber, scheduledMeeting.id)) {
                        QaUtils.startMeeting(scheduledMeeting);
                    }
                }
                else {
                    ZmPtUtils.joinMeeting(this.listener.getContext(), scheduledMeeting);
                }
            }
        }
    }
}
