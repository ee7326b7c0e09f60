/*
 * Handles taps on rows of the in-call fragment's call list. It looks up the tapped entry in the
 * host's adapter and, if that call is not the one already selected in the headset call controller,
 * selects it through the host's activity and then posts the host's runnable 200 ms later.
 */
package app.sip.dialog;

import android.view.View;

import com.belrozo.videobox.view.sip.SipInCallActivity;

import app.core.ItemClickSupport;
import app.meeting.session.state.HeadsetCallController;

public class CallItemClickListener implements ItemClickSupport.OnItemClickListener {

    public final InCallFragment host;

    @Override
    public void onItemClick(View v, int position) {
        InCallFragment.HistoryEntry entry = null;
        InCallFragment.HistoryAdapter adapter = host.adapter;
        // A position at or beyond the adapter's item count leaves entry null, so the tap is
        // ignored instead of reading past the list.
        if (position < adapter.getItemCount()) {
            entry = adapter.items.get(position);
        }

        if (entry != null && HeadsetCallController.getInstance().selectedCallId != entry.callId) {
            SipInCallActivity activity = host.getInCallActivity();
            if (activity != null) {
                HeadsetCallController.getInstance().selectCall(activity, 0L, entry.callId);
                host.handler.postDelayed(host.runnable, 200L);
            }
        }
    }

    public CallItemClickListener(InCallFragment host) {
        this.host = host;
    }
}
