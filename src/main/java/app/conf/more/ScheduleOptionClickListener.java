/*
 * Handles a pick in the schedule-for options dialog by updating the ZMScheduleMeetingOptionLayout
 * it was built with. The picked entry is the option at the tapped index. If the PMI resource check
 * passes and option.a is 0, the layout switches to scheduling for oneself and uses the user's own
 * name. Otherwise it takes option.f and option.b and uses b as the name. Then, if the layout's U
 * listener is set, it must be a ScheduleNameHolder, whose myself-only view and topic hint are
 * updated from that name.
 */
package app.conf.more;

import app.conf.more.fragment.ScheduleNameHolder;
import lib.ui.common.dialog.OptionDialogData;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.ZMScheduleMeetingOptionLayout;

import us.zoom.androidlib.util.ResourcesUtil;

public class ScheduleOptionClickListener implements DialogInterface.OnClickListener {
    public final ZMScheduleMeetingOptionLayout layout;
    public final OptionDialogData data;

    @Override
    public void onClick(DialogInterface dialog, int index) {
        ZMScheduleMeetingOptionLayout.a_2 option = (ZMScheduleMeetingOptionLayout.a_2) data.options.get(index);

        ZMScheduleMeetingOptionLayout target = layout;
        int i = ZMScheduleMeetingOptionLayout.M;
        Context context = target.getContext();
        String myName;

        // The labelled block lets the option-0 branch skip the general assignments by breaking out
        // of it.
        boolean forMyself;
        label35:
        {
            // The resource lookup passes true as its last argument. Only when this check passes
            // can option 0 mean scheduling for oneself.
            if (ResourcesUtil.a(context, R.bool.zm_config_pmi_enabled, true)) {
                if (option.a == 0) {
                    target.S = null;
                    target.T = null;
                    target.Q.setText(R.string.zm_lbl_schedule_for_myself);
                    myName = PTApp.getInstance().getMyName();
                    forMyself = true;
                    break label35;
                }
            }

            // Any other option, or option 0 when the check fails, copies option.f into S and
            // option.b into T, shows b, and uses b as the name for the topic hint.
            target.S = option.f;
            String label = option.b;
            target.T = label;
            target.Q.setText(label);

            myName = target.T;
            forMyself = false;
        }

        ZMScheduleMeetingOptionLayout.b_2 listener = target.U;
        if (listener != null) {
            // The cast requires U to be a ScheduleNameHolder; any other listener type throws
            // ClassCastException here.
            ScheduleNameHolder holder = (ScheduleNameHolder) listener;
            holder.myselfOnlyView.setVisibility(forMyself ? View.VISIBLE : View.GONE);
            holder.topicEdit.setHint(holder.getDefaultTopic(myName));
            EditText topicEdit = holder.topicEdit;
            // Puts the cursor at the end of the current topic text after the hint changes.
            topicEdit.setSelection(topicEdit.getText().length());
        }
    }

    public ScheduleOptionClickListener(ZMScheduleMeetingOptionLayout layout, OptionDialogData data) {
        this.layout = layout;
        this.data = data;
    }
}
