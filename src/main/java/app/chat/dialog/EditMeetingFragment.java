/*
 * Shows one scheduled meeting's topic in an editable field and saves a change when Save is tapped.
 * The meeting arrives serialized in the arguments that argsOf builds. Save looks the meeting up in
 * the MeetingHelper by its meeting number, sets the topic on that stored MeetingInfo, and then
 * finishes the activity.
 */
package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfo;
import com.belrozo.videobox.ptapp.PTApp;

import app.conf.more.ScheduledMeeting;

/**
 * Edits a scheduled meeting's topic; Save stores it with the user's meetings and closes the page.
 */
public class EditMeetingFragment extends Fragment {

    public static final String ARG_MEETING = "meetingItem";

    public EditText topicEdit;

    /**
     * Builds the arguments that onCreateView reads: the meeting under ARG_MEETING, which is why it
     * must be Serializable.
     */
    public static Bundle argsOf(ScheduledMeeting meeting) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_MEETING, meeting);
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_edit_meeting, container, false);
        ScheduledMeeting meeting = getArguments() == null ? null : (ScheduledMeeting) getArguments().getSerializable(ARG_MEETING);
        topicEdit = view.findViewById(R.id.edtTopic);
        Button save = view.findViewById(R.id.btnSave);
        // Without a meeting the activity is finished, but the inflated view is still returned
        // because onCreateView has to give one.
        if (meeting == null) {
            requireActivity().finish();
            return view;
        }
        topicEdit.setText(meeting.topic);
        save.setOnClickListener(v -> {
            MeetingHelper helper = PTApp.getInstance().getMeetingHelper();
            MeetingInfo stored = helper.getMeetingItemByNumber(meeting.meetingNumber);
            // The text is trimmed, so a topic of only spaces counts as no topic.
            String topic = topicEdit.getText().toString().trim();
            // If the helper no longer finds the meeting number, nothing is changed, but the page
            // still closes.
            if (stored != null) {
                // No topic typed: the meeting gets its host's default topic, as when it was scheduled.
                stored.setTopic(!topic.isEmpty() ? topic : getString(R.string.zm_lbl_default_meeting_topic_w13,
                        meeting.hostName != null ? meeting.hostName : PTApp.getInstance().getMyName()));
            }
            requireActivity().finish();
        });
        return view;
    }
}
