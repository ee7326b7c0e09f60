/*
 * Builds two stacked lists of equal height and fills them with text rows made from
 * SipCallHistoryManager's call history and voicemail records. The fragment registers itself as the
 * manager's listener when its view is built and unregisters when the view is destroyed. Either
 * update event reloads both lists through load. The calls and voiceMails fields hold the records
 * in the same order as the rows shown. Each row's text is also what the cover displays when that
 * row is tapped.
 */
package app.sip.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.sip.server.ISIPCallRepositoryEventSinkListenerUI;
import com.belrozo.videobox.view.sip.ListCoverView;

import java.util.ArrayList;
import java.util.List;

import app.meeting.session.state.CallHistoryItem;
import app.meeting.session.state.SipCallHistoryManager;
import app.meeting.session.state.VoiceMailRecord;

/**
 * The PBX's calls (primary list) and voicemails (secondary list) from SipCallHistoryManager, kept up
 * to date by the repository's events. Tapping a row opens the cover over the lists with its details; a tap on the
 * cover closes it.
 */
public class ListCoverPage extends Fragment implements ISIPCallRepositoryEventSinkListenerUI.a_2 {

    /**
     * Passed as the count argument to both history queries in load.
     */
    private static final int PAGE_SIZE = 50;

    /** Gives the lists their scroll bars back once the cover has opened. */
    public static class CoverListener implements ListCoverView.d_2 {
        public final ListCoverPage page;

        public CoverListener(ListCoverPage page) {
            this.page = page;
        }

        @Override
        public void a(ListCoverView cover) {
            page.primaryListView.setVerticalScrollBarEnabled(true);
            page.secondaryListView.setVerticalScrollBarEnabled(true);
        }
    }

    public ListView primaryListView;
    public ListView secondaryListView;
    public ListCoverView cover;
    public TextView coverText;
    public final List<CallHistoryItem> calls = new ArrayList<>();
    public final List<VoiceMailRecord> voiceMails = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        LinearLayout lists = new LinearLayout(inflater.getContext());
        lists.setOrientation(LinearLayout.VERTICAL);
        primaryListView = new ListView(inflater.getContext());
        secondaryListView = new ListView(inflater.getContext());
        // Height 0 with weight 1 on each list splits the vertical space equally between the two
        // lists.
        lists.addView(primaryListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        lists.addView(secondaryListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(lists);
        coverText = new TextView(inflater.getContext());
        coverText.setBackgroundColor(0xFFFFFFFF);
        cover = new ListCoverView(inflater.getContext(), coverText);
        cover.h = true;
        cover.o = new CoverListener(this);
        // A click anywhere on the cover closes it again.
        cover.setOnClickListener(v -> cover.close());
        root.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both lists share one handler; openCover reads the row's text from whichever list was
        // tapped.
        primaryListView.setOnItemClickListener(this::openCover);
        secondaryListView.setOnItemClickListener(this::openCover);
        SipCallHistoryManager manager = SipCallHistoryManager.getInstance();
        // Registering before the syncs are requested lets any update event they raise reach
        // OnCallHistoryUpdated or OnVoiceMailUpdated.
        manager.registerListener(this);
        manager.setEventSink();
        manager.syncCallHistory(false);
        manager.syncVoiceMail(false);
        // Shows what the manager already holds right away; results of the syncs arrive later
        // through the update events.
        load();
        return root;
    }

    private void openCover(AdapterView<?> list, View row, int position, long id) {
        // The cast holds because show only ever installs ArrayAdapter<String> on these lists.
        coverText.setText((String) list.getItemAtPosition(position));
        cover.open(list, row);
    }

    /** Reads both lists again; without the PBX they stay empty. */
    public void load() {
        SipCallHistoryManager manager = SipCallHistoryManager.getInstance();
        List<CallHistoryItem> history = manager.getCallHistory("", PAGE_SIZE);
        List<VoiceMailRecord> mails = manager.getVoiceMailHistory("", PAGE_SIZE);
        // Clearing first keeps a reload from duplicating records; if a query returns null, its
        // list stays empty.
        calls.clear();
        voiceMails.clear();
        List<String> callRows = new ArrayList<>();
        List<String> mailRows = new ArrayList<>();
        if (history != null) {
            calls.addAll(history);
            for (CallHistoryItem item : history) {
                // An inbound call shows the caller (from), any other call the callee (to).
                String peer = item.inbound ? peer(item.fromUserName, item.fromPhoneNumber) : peer(item.toUserName, item.toPhoneNumber);
                // A missed call's text is the string resource formatted with the peer as its
                // argument.
                callRows.add(item.missedCall ? getString(R.string.zm_sip_missed_call_61381, peer) : peer);
            }
        }
        if (mails != null) {
            voiceMails.addAll(mails);
            for (VoiceMailRecord record : mails) {
                mailRows.add(peer(record.fromUserName, record.fromPhoneNumber));
            }
        }
        show(primaryListView, callRows);
        show(secondaryListView, mailRows);
    }

    /** A list read again (a call or voicemail recorded meanwhile) stays where the user scrolled it, as a new adapter would bring it back to its top. */
    @SuppressWarnings("unchecked")
    private void show(ListView list, List<String> rows) {
        // Only show sets adapters on these lists, which keeps this unchecked cast valid.
        ArrayAdapter<String> shown = (ArrayAdapter<String>) list.getAdapter();
        if (shown == null) {
            list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        } else {
            // Refilling the existing adapter keeps the scroll position; clear and addAll each
            // notify the list to redraw.
            shown.clear();
            shown.addAll(rows);
        }
    }

    private static String peer(String name, String number) {
        // For example, ("Ann", "555") gives "Ann 555", ("", "555") gives "555", ("Ann", null)
        // gives "Ann " and (null, null) gives "".
        return TextUtils.isEmpty(name) ? (number == null ? "" : number) : name + " " + (number == null ? "" : number);
    }

    @Override
    public void OnCallHistoryUpdated(List<String> addedIds) {
        // Events can arrive before onCreateView has built the lists, and load writes to both of
        // them.
        if (primaryListView != null) {
            load();
        }
    }

    @Override
    public void OnVoiceMailUpdated(List<String> addedIds) {
        // A voicemail update also reloads the call list, since load rebuilds both.
        if (secondaryListView != null) {
            load();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering stops later update events from calling load on a view that is going away.
        SipCallHistoryManager.getInstance().unregisterListener(this);
        cover.close();
        super.onDestroyView();
    }
}
