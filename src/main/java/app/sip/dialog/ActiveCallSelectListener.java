/*
 * Handles a pick from a round list dialog of held calls. The picked row's call id is checked
 * against the settings store. The activity's G0 gets the id when that call is active; otherwise N0
 * gets the id and h1 is called. Cancelling does nothing.
 */
package app.sip.dialog;

import app.conf.more.HoldCallItem;
import app.conf.more.ListItemAdapter;
import app.conf.more.RoundListDialog;
import app.meeting.session.state.AppSettingsStore;

import com.belrozo.videobox.view.sip.SipInCallActivity;

public class ActiveCallSelectListener implements RoundListDialog.ItemClickListener {
    public final SipInCallActivity activity;
    public final ListItemAdapter adapter;

    public ActiveCallSelectListener(SipInCallActivity activity, ListItemAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(int index) {
        // The adapter must hold HoldCallItem rows, since any other row type throws
        // ClassCastException here.
        HoldCallItem item = (HoldCallItem)this.adapter.getItem(index);
        String sessionId = item.callId;
        if(AppSettingsStore.getInstance().isCallActive(sessionId)) {
            activity.G0(sessionId);
        } else {
            activity.N0(sessionId);
            activity.h1();
        }

    }

    @Override
    public void onCancel() {
    }
}
