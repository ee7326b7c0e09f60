// Stands in for the meeting SDK's schedule-options layout (com.belrozo.videobox.view.ZMScheduleMeetingOptionLayout), which no registry serves.
package com.belrozo.videobox.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.ptapp.MeetingInfo;
import com.belrozo.videobox.ptapp.PTApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.chat.dialog.DatePickerHolder;
import app.chat.dialog.TimePickerHost;
import app.conf.more.ScheduleOptionClickListener;
import app.conf.video.chat.DialInCountryDialog;
import app.conf.more.fragment.ScheduleNameHolder;
import lib.ui.common.dialog.OptionDialogData;
import us.zoom.androidlib.app.ZMActivity;

/**
 * The options of a meeting being scheduled: whom it is scheduled for (Q shows it; S and T hold the
 * chosen delegate's id and name, null for oneself), the topic, and the options only one's own
 * meetings have. U is told of the choice. A tap on audioOptions edits the meeting's audio and the dial-in countries it
 * shows (audioOption). dateText and startTimeText open the pages that pick the meeting's day and start time
 * (requests {@link #REQUEST_DATE}, {@link #REQUEST_TIME}; the host hands their results to {@link #onPicked}).
 */
public class ZMScheduleMeetingOptionLayout extends LinearLayout {

    /** Request code of the schedule-for chooser. */
    public static int M = 2002;
    /** Request codes of the day and start-time pages. */
    public static final int REQUEST_DATE = 2003, REQUEST_TIME = 2004;

    /** One "schedule for" choice: type a (0 oneself, 1 a delegate), name b, user id f. */
    public static class a_2 {
        public final int a;
        public final String b;
        public final String f;

        public a_2(int type, String name, String userId) {
            a = type;
            b = name;
            f = userId;
        }

        @Override
        public String toString() {
            return b;
        }
    }

    /** Told when the person the meeting is scheduled for changes. */
    public interface b_2 {
    }

    public String S;
    public String T;
    public final TextView Q;
    public final EditText topicEdit;
    public final TextView myselfOnlyOptions;
    public b_2 U;
    public final TextView audioOptions;
    /** Telephone and computer audio, with no dial-in countries until the meeting's account has some. */
    public AudioOptionParcelItem audioOption = new AudioOptionParcelItem(2, new ArrayList<>(), new ArrayList<>());
    /** Whom the user may schedule for: oneself first, then those who made the user their delegate. */
    public final List<a_2> scheduleForOptions = new ArrayList<>();
    public final TextView dateText;
    public final TextView startTimeText;
    /** The meeting's start: the picked day and time, to the minute. */
    public final Calendar start = Calendar.getInstance();

    public ZMScheduleMeetingOptionLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The rows scroll: with the phone turned the dialog has no room for them all.
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        android.widget.ScrollView scroll = new android.widget.ScrollView(context);
        scroll.addView(rows);
        addView(scroll);
        Q = new TextView(context);
        Q.setText(R.string.zm_lbl_schedule_for_myself);
        Q.setOnClickListener(v -> showScheduleForDialog());
        topicEdit = new EditText(context);
        myselfOnlyOptions = new TextView(context);
        rows.addView(Q);
        rows.addView(topicEdit);
        rows.addView(myselfOnlyOptions);
        audioOptions = new TextView(context);
        audioOptions.setText(R.string.zm_lbl_audio_option_voip_and_telephony);
        audioOptions.setOnClickListener(v -> DialInCountryDialog.show((ZMActivity) getContext(), audioOption));
        rows.addView(audioOptions);
        dateText = new TextView(context);
        dateText.setText(R.string.zm_lbl_date_w21);
        // The day page opens at the meeting's day (the one picked before)
        dateText.setOnClickListener(v -> {
            Bundle day = new Bundle();
            day.putLong(DatePickerHolder.EXTRA_PICKED, start.getTimeInMillis());
            SimpleActivity.A0((ZMActivity) getContext(), DatePickerHolder.class.getName(), day, REQUEST_DATE, 0);
        });
        rows.addView(dateText);
        startTimeText = new TextView(context);
        startTimeText.setText(R.string.zm_lbl_start_time_w21);
        // So does the start-time page at the meeting's time
        startTimeText.setOnClickListener(v -> {
            Bundle time = new Bundle();
            time.putLong(DatePickerHolder.EXTRA_PICKED, start.getTimeInMillis());
            SimpleActivity.A0((ZMActivity) getContext(), TimePickerHost.class.getName(), time, REQUEST_TIME, 0);
        });
        rows.addView(startTimeText);
        scheduleForOptions.add(new a_2(0, context.getString(R.string.zm_lbl_schedule_for_myself), null));
        U = new ScheduleNameHolder(myselfOnlyOptions, topicEdit);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Untouched, the form shows what the meeting gets: its day, its start (now) and its default topic.
        showStart();
        topicEdit.setHint(((ScheduleNameHolder) U).getDefaultTopic(PTApp.getInstance().getMyName()));
    }

    /**
     * A picker page's result becomes the meeting's start and shows in its rows: each page hands back the whole start,
     * the day picked at the form's time, or the form's day at the time picked (the next day's for the hour after 23:00).
     */
    public void onPicked(int requestCode, Intent data) {
        start.setTimeInMillis(data.getLongExtra(DatePickerHolder.EXTRA_PICKED, 0));
        showStart();
    }

    /** The day and start-time rows show the meeting's start. */
    private void showStart() {
        dateText.setText(getContext().getString(R.string.zm_lbl_date_w21) + "  " + DateFormat.getDateFormat(getContext()).format(start.getTime()));
        startTimeText.setText(getContext().getString(R.string.zm_lbl_start_time_w21) + "  " + DateFormat.getTimeFormat(getContext()).format(start.getTime()));
    }

    /** Schedules the meeting with its topic (the default one when none is typed) and start, for the chosen person. */
    public void scheduleMeeting() {
        MeetingInfo meeting = new MeetingInfo();
        meeting.setType(MeetingInfo.MeetingType.SCHEDULE);
        String topic = topicEdit.getText().toString().trim();
        meeting.setTopic(!topic.isEmpty() ? topic
                : ((ScheduleNameHolder) U).getDefaultTopic(T != null ? T : PTApp.getInstance().getMyName()));
        meeting.setStartTime(start.getTimeInMillis() / 1000L);
        // The form has no duration row: the meeting lasts an hour (0 would make it over as it starts).
        meeting.setDuration(60);
        meeting.setMeetingHostID(S);
        meeting.setMeetingHostName(T);
        PTApp.getInstance().getMeetingHelper().scheduleMeeting(meeting);
        // The meetings list behind the dialog is not resumed again: it is told through the list's answer.
        PTApp.getInstance().getMeetingHelper().listMeeting();
    }

    /** Lets the user choose whom the meeting is scheduled for. */
    public void showScheduleForDialog() {
        OptionDialogData data = new OptionDialogData(scheduleForOptions);
        new AlertDialog.Builder(getContext())
                .setItems(labels(), new ScheduleOptionClickListener(this, data))
                .show();
    }

    private CharSequence[] labels() {
        CharSequence[] labels = new CharSequence[scheduleForOptions.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = scheduleForOptions.get(i).b;
        }
        return labels;
    }
}
