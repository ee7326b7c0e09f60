package app.conf.more.fragment;

import android.view.View;
import android.widget.EditText;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.view.ZMScheduleMeetingOptionLayout;

/**
 * The schedule screen's part that follows whom a meeting is scheduled for: the options only one's
 * own meetings have, and the topic field whose hint names the person.
 */
public class ScheduleNameHolder implements ZMScheduleMeetingOptionLayout.b_2 {
    public final View myselfOnlyView;
    public final EditText topicEdit;

    public ScheduleNameHolder(View myselfOnlyView, EditText topicEdit) {
        this.myselfOnlyView = myselfOnlyView;
        this.topicEdit = topicEdit;
    }

    /** The topic a meeting of this person gets when none is typed. */
    public String getDefaultTopic(String name) {
        return topicEdit.getContext().getString(R.string.zm_lbl_default_meeting_topic_w13, name);
    }
}
