package app.sip.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.view.sip.PhoneCallsListview;

/**
 * The recent-calls panel: all calls (primary) and missed calls (secondary), one shown at a time,
 * with a note when the shown list is empty.
 */
public class PhoneCallsPanel extends LinearLayout {
    public PhoneCallsListview primaryListView;
    public PhoneCallsListview secondaryListView;
    public TextView emptyView;
    public boolean showMissed;
    public CheckBox missedToggle;
    public CheckBox editToggle;

    public PhoneCallsPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Missed shows the missed calls only; Edit shows each row's delete button.
        LinearLayout bar = new LinearLayout(context);
        missedToggle = new CheckBox(context);
        missedToggle.setText(R.string.zm_lbl_missed_calls);
        missedToggle.setOnCheckedChangeListener((button, checked) -> setShowMissed(checked));
        bar.addView(missedToggle);
        editToggle = new CheckBox(context);
        editToggle.setText(R.string.zm_btn_edit);
        editToggle.setOnCheckedChangeListener((button, checked) -> {
            for (PhoneCallsListview list : new PhoneCallsListview[] {primaryListView, secondaryListView}) {
                list.b.showDelete = checked;
                list.b.notifyDataSetChanged();
            }
        });
        bar.addView(editToggle);
        addView(bar);
        emptyView = new TextView(context);
        emptyView.setText(R.string.zm_lbl_no_call_history);
        addView(emptyView);
        primaryListView = new PhoneCallsListview(context, this, false);
        addView(primaryListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        secondaryListView = new PhoneCallsListview(context, this, true);
        addView(secondaryListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setShowMissed(false);
    }

    public void setShowMissed(boolean missed) {
        showMissed = missed;
        primaryListView.setVisibility(missed ? View.GONE : View.VISIBLE);
        secondaryListView.setVisibility(missed ? View.VISIBLE : View.GONE);
        onHistoryChanged();
    }

    /** Called after a record was deleted: the note shows when the shown list is now empty. */
    public void onHistoryChanged() {
        PhoneCallsListview shown = showMissed ? secondaryListView : primaryListView;
        emptyView.setVisibility(shown.b.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
