/*
 * Handles a pick from a round list dialog of held calls. The settings store transfers the current
 * call to the picked call, and then the activity's h1 is called. Cancelling does nothing.
 */
package app.sip.dialog;

import app.conf.more.HoldCallItem;
import app.conf.more.ListItemAdapter;
import app.conf.more.RoundListDialog;
import app.meeting.session.state.AppSettingsStore;

import com.belrozo.videobox.view.sip.SipInCallActivity;

public class TransferSelectListener implements RoundListDialog.ItemClickListener {
    public final SipInCallActivity activity;
    public final ListItemAdapter adapter;

    public TransferSelectListener(SipInCallActivity activity, ListItemAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(int i) {
        HoldCallItem c = (HoldCallItem) this.adapter.getItem(i);
        String callId = c.callId;
        // The current call id is read when the row is tapped, not when the dialog opened.
        String callId_tran = AppSettingsStore.getInstance().getCurrentCallId();
        AppSettingsStore.getInstance().transferCall(callId_tran, callId);
        this.activity.h1();
    }

    @Override
    public void onCancel() {
    }
}
