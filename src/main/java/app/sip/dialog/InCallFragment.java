/*
 * Shows the calls the settings store knows of as plain text rows, each with the peer's display
 * name and whether the call is held. onCreateView builds the list, wires row taps to
 * CallItemClickListener and fills it through refresh, which rebuilds every row from the store. A
 * main-looper handler holds a runnable that calls h1 on the in-call activity, and onDestroyView
 * cancels it.
 */
package app.sip.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.view.sip.SipInCallActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.ItemClickSupport;
import app.meeting.session.state.AppSettingsStore;

/**
 * The in-call screen's list of the phone's calls, each with its peer and state; tapping another call
 * switches to it, and the screen is shown again shortly after.
 */
public class InCallFragment extends Fragment {

    /**
     * One row: the call's id next to the text shown for it.
     */
    public static class HistoryEntry {
        public final String callId;
        public final String label;

        public HistoryEntry(String callId, String label) {
            this.callId = callId;
            this.label = label;
        }
    }

    public static class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<HistoryEntry> items = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // setPadding takes pixels, so the gap around the text shrinks on denser screens.
            row.setPadding(24, 24, 24, 24);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position).label);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public final HistoryAdapter adapter = new HistoryAdapter();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Null once the fragment is detached, so a run that lands after that does nothing.
            SipInCallActivity activity = getInCallActivity();
            if (activity != null) {
                activity.h1();
            }
        }
    };
    public RecyclerView listView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        listView.setAdapter(adapter);
        // Row taps go to the listener with this fragment, which can reach the adapter's entries
        // and the activity.
        ItemClickSupport.addTo(listView).setOnItemClickListener(new CallItemClickListener(this));
        refresh();
        return listView;
    }

    /** Lists the phone's calls, oldest first. */
    public void refresh() {
        AppSettingsStore store = AppSettingsStore.getInstance();
        // Cleared first, so each refresh rebuilds the list rather than appending to it; the row
        // order is the order getCallIds gives.
        adapter.items.clear();
        for (String callId : store.getCallIds()) {
            CmmSIPCallItem item = store.getSipCallItem(callId);
            // A held call reads as its display name, " · ", then the on-hold text; any other call
            // gets the in-call text.
            String state = getString(store.isCallHolding(item) ? R.string.zm_sip_call_on_hold_61381 : R.string.zm_sip_in_call);
            adapter.items.add(new HistoryEntry(callId, store.getDisplayName(item) + " · " + state));
        }
        adapter.notifyDataSetChanged();
    }

    public SipInCallActivity getInCallActivity() {
        // Throws ClassCastException if the host activity is not a SipInCallActivity.
        return (SipInCallActivity) getActivity();
    }

    @Override
    public void onDestroyView() {
        // Drops a pending run so it cannot fire after the view is gone.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }
}
