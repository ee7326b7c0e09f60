// Stands in for the meeting SDK's PBX dial pad (com.belrozo.videobox.view.sip.SipDialKeyboardFragment), which no registry serves.
package com.belrozo.videobox.view.sip;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.server.ISIPCallAPI;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import app.conf.more.RoundListDialog;
import app.meeting.session.state.AppSettingsStore;
import app.sip.dialog.AccessibilityEventRunnable;
import app.sip.dialog.CallerIdListAdapter;
import app.sip.dialog.DialogModeClickListener;
import app.sip.dialog.DownloadDialogHost;
import app.sip.dialog.IMAddrSearchAdapter;
import app.sip.dialog.SipContactAdapter;
import app.ui.dialog2.CallerIdItem;
import us.zoom.androidlib.widget.QuickSearchListView;

/**
 * The number field and what dialling it does: mode 0 calls, 1 transfers the current call, 2 adds a
 * call. The mode button offers the three; a new mode's title is focused for screen readers. Below,
 * the PBX directory (the messenger's contacts) while nothing is typed, else the contacts whose name
 * or number holds the typed text; a tapped contact's number is dialled in. The caller ID button lists
 * the numbers the PBX lets the user call out as; the one picked is shown to the people called.
 */
public class SipDialKeyboardFragment extends Fragment {

    public int mode;
    public EditText numberView;
    public TextView titleView;
    public Button modeButton;
    /** The mode menu last shown. */
    public AlertDialog modeDialog;
    public QuickSearchListView directoryView;
    public IMAddrSearchAdapter directoryAdapter;
    public ListView matchesView;
    public SipContactAdapter matchesAdapter;
    public Button callerIdButton;
    public RoundListDialog callerIdDialog;
    /** With the last call over there is nothing to transfer or add a call to: the pad calls again. */
    private final SIPCallEventListenerUI.a_2 callListener = new SIPCallEventListenerUI.b_2() {
        @Override
        public void OnCallTerminate(String callId, int errorCode) {
            if (mode != 0 && AppSettingsStore.getInstance().getCallCount() == 0) {
                C0(0);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(inflater.getContext());
        numberView = new EditText(inflater.getContext());
        // With an id, the number typed is kept when the page is recreated.
        numberView.setId(R.id.edtNumber);
        modeButton = new Button(inflater.getContext());
        modeButton.setText(R.string.zm_btn_more_l3);
        modeButton.setOnClickListener(v -> showModes());
        root.addView(titleView);
        root.addView(numberView);
        root.addView(modeButton);
        callerIdButton = new Button(inflater.getContext());
        callerIdButton.setOnClickListener(v -> showCallerIds());
        root.addView(callerIdButton);
        showCallerId();
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mode");
        }
        titleView.setText(titleOf(mode));
        AppSettingsStore.getInstance().addListener(callListener);
        directoryAdapter = new IMAddrSearchAdapter(inflater.getContext());
        directoryAdapter.pbxMode = true;
        matchesAdapter = new SipContactAdapter(inflater.getContext());
        matchesAdapter.allItems = new ArrayList<>();
        loadContacts();
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().addListener(buddyListener);
        directoryView = new QuickSearchListView(inflater.getContext());
        directoryView.setAdapter(directoryAdapter);
        directoryView.setOnItemClickListener((list, row, position, id) -> dial(directoryAdapter.getItem(position)));
        matchesView = new ListView(inflater.getContext());
        matchesView.setAdapter(matchesAdapter);
        matchesView.setOnItemClickListener((list, row, position, id) -> dial(matchesAdapter.getItem(position)));
        matchesView.setVisibility(View.GONE);
        root.addView(directoryView);
        root.addView(matchesView);
        numberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                matchesAdapter.filterText = s.toString().toLowerCase();
                matchesAdapter.notifyDataSetChanged();
                matchesView.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                directoryView.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        return root;
    }

    /** A contact added, renamed or removed while the pad shows is listed, moves to its name's place or leaves, as in the rooms list. */
    private final com.belrozo.videobox.ptapp.ZoomMessengerUI.IZoomMessengerUIListener buddyListener =
            new com.belrozo.videobox.ptapp.ZoomMessengerUI.SimpleZoomMessengerUIListener() {
                @Override
                public void onBuddyListUpdated() {
                    loadContacts();
                    directoryAdapter.notifyDataSetChanged();
                    matchesAdapter.notifyDataSetChanged();
                }
            };

    /** The directory and what typing searches: the messenger's contacts (and the user, searched only). */
    private void loadContacts() {
        directoryAdapter.items.clear();
        matchesAdapter.allItems.clear();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger != null) {
            for (ZoomBuddy buddy : messenger.getBuddies()) {
                directoryAdapter.items.add(IMAddrBookItem.e(buddy));
            }
            // In the order of the quick-search list's keys (Chinese names by pinyin).
            java.text.Collator collator = com.belrozo.videobox.ptapp.mm.ZMSortUtil.nameOrder();
            directoryAdapter.items.sort((x, y) -> collator.compare(directoryAdapter.b(x), directoryAdapter.b(y)));
            matchesAdapter.allItems.addAll(directoryAdapter.items);
            if (messenger.getMyself() != null) {
                matchesAdapter.allItems.add(IMAddrBookItem.e(messenger.getMyself()));
            }
        }
    }

    private void dial(IMAddrBookItem item) {
        if (item != null && item.y != null) {
            numberView.setText(item.y);
        }
    }

    private int titleOf(int mode) {
        return mode == 1 ? R.string.zm_sip_btn_transfer : mode == 2 ? R.string.phone_mode_add_call : R.string.phone_mode_call;
    }

    private void showModes() {
        DownloadDialogHost options = new DownloadDialogHost(requireContext());
        options.setItems(Arrays.asList(
                new DownloadDialogHost.OptionItem(0, getString(R.string.phone_mode_call)),
                new DownloadDialogHost.OptionItem(1, getString(R.string.phone_mode_add_call)),
                new DownloadDialogHost.OptionItem(2, getString(R.string.zm_sip_btn_transfer))));
        modeDialog = new AlertDialog.Builder(requireContext())
                .setAdapter(options, new DialogModeClickListener(this, options))
                .show();
    }

    private void showCallerId() {
        String callerId = PTApp.getInstance().getSipCallAPI().callerId;
        callerIdButton.setText(callerId != null ? callerId : getString(R.string.zm_sip_caller_id_w24));
    }

    private void showCallerIds() {
        final ISIPCallAPI api = PTApp.getInstance().getSipCallAPI();
        final CallerIdListAdapter<CallerIdItem> adapter = new CallerIdListAdapter<>(requireContext());
        for (Map.Entry<String, String> number : api.callerIds.entrySet()) {
            adapter.items.add(new CallerIdItem(number.getKey(), number.getValue(), number.getKey().equals(api.callerId)));
        }
        callerIdDialog = new RoundListDialog(requireContext());
        callerIdDialog.setTitle(getString(R.string.zm_sip_caller_id_w24));
        callerIdDialog.adapter = adapter;
        callerIdDialog.listener = new RoundListDialog.ItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                api.callerId = adapter.getItem(position).label;
                showCallerId();
            }

            @Override
            public void onCancel() {
            }
        };
        callerIdDialog.show();
    }

    /** The keypad shows: the floating call window goes, as on the call's screen (a phone puts it up as that screen opens the keypad). */
    @Override
    public void onResume() {
        super.onResume();
        requireContext().stopService(new android.content.Intent(requireContext(), com.belrozo.videobox.sip.FloatWindowService.class));
    }

    @Override
    public void onDestroyView() {
        AppSettingsStore.getInstance().removeListener(callListener);
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().removeListener(buddyListener);
        super.onDestroyView();
    }

    /** The mode chosen is kept when the page is recreated (a turn of the phone). */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mode);
    }

    /** Switches the dial pad's mode. */
    public void C0(int mode) {
        this.mode = mode;
        titleView.setText(titleOf(mode));
        titleView.post(new AccessibilityEventRunnable(this, titleView));
    }
}
