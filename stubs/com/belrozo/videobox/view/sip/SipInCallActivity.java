// Stands in for the meeting SDK's in-call phone screen (com.belrozo.videobox.view.sip.SipInCallActivity), which no registry serves.
package com.belrozo.videobox.view.sip;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.sip.FloatWindowService;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;

import app.conf.more.HoldCallItem;
import app.conf.more.ItemRenderer;
import app.conf.more.ListItemAdapter;
import app.conf.more.RoundListDialog;
import app.meeting.session.state.AppSettingsStore;
import app.meeting.session.state.HeadsetCallController;
import app.sip.dialog.ActiveCallSelectListener;
import app.sip.dialog.CancelListener;
import app.sip.dialog.InCallFragment;
import app.sip.dialog.ItemClickListener;
import app.sip.dialog.ItemHolder;
import app.sip.dialog.ItemOwner;
import app.sip.dialog.MoreAction;
import app.sip.dialog.SipConfirmDialog;
import app.sip.dialog.TimeoutHandler;
import app.sip.dialog.TransferSelectListener;
import lib.rx.permissions.PermissionRequest;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.OsUtil;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The call in progress: the peer and the call's state, a Swap button that lists the other calls
 * to switch to and a Transfer button that lists the calls to hand the current one to, a More menu
 * (hold or resume, end with a confirmation), the dial pad and the list of all calls (InCallFragment).
 * A call that is still not answered a minute after the screen opened is ended. The screen follows
 * the engine's status changes and ended calls while it is open.
 */
public class SipInCallActivity extends ZMActivity implements ItemRenderer.Listener, ItemOwner,
        TimeoutHandler.TimeoutListener {

    public TextView nameView;
    public TextView statusView;
    public Button swapButton;
    public Button transferButton;
    /** The last call picker shown. */
    public RoundListDialog picker;
    public Button moreButton;
    public Button keypadButton;
    public AlertDialog moreMenu;
    public SipConfirmDialog confirmDialog;
    public InCallFragment callList;
    /** The call the More menu (and the end question it opens) was shown for. */
    private String menuCallId;
    /** Ends an unanswered call a minute after this screen opened; a closed screen ends none. */
    private final TimeoutHandler timeout = new TimeoutHandler(this);
    private final SIPCallEventListenerUI.a_2 callListener = new SIPCallEventListenerUI.b_2() {
        @Override
        public void OnCallStatusUpdate(String callId, int callStatus) {
            h1();
            // A hold or resume from the other end: the open menu's first row offers what a tap now does.
            if (moreMenu != null && moreMenu.isShowing()) {
                menuItems.entries.get(0).label = holdLabel();
                menuItems.notifyDataSetChanged();
            }
        }

        @Override
        public void OnCallTerminate(String callId, int errorCode) {
            // The call the menu or the end question is about ended (e.g. the peer hung up): they close.
            if (callId.equals(menuCallId)) {
                moreMenu.dismiss();
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
            // The call list to swap or transfer to is out of date: it closes.
            if (picker != null) {
                picker.dismiss();
            }
            h1();
        }
    };

    /** Opens the in-call screen; the one open under the call's keypad comes back, the keypad closed, rather than a second. */
    public static void O0(Context context) {
        Intent intent = new Intent(context, SipInCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(this);
        statusView = new TextView(this);
        swapButton = new Button(this);
        swapButton.setText(R.string.zm_sip_btn_swap);
        swapButton.setOnClickListener(v -> showCallPicker(false));
        transferButton = new Button(this);
        transferButton.setText(R.string.zm_sip_btn_transfer);
        transferButton.setOnClickListener(v -> showCallPicker(true));
        root.addView(nameView);
        root.addView(statusView);
        root.addView(swapButton);
        root.addView(transferButton);
        moreButton = new Button(this);
        moreButton.setText(R.string.zm_btn_more_l3);
        moreButton.setOnClickListener(v -> showMoreMenu());
        root.addView(moreButton);
        keypadButton = new Button(this);
        keypadButton.setText(R.string.phone_keypad);
        keypadButton.setOnClickListener(v -> com.belrozo.videobox.SimpleActivity.A0(this,
                SipDialKeyboardFragment.class.getName(), null, 0, 0));
        root.addView(keypadButton);
        FrameLayout calls = new FrameLayout(this);
        calls.setId(com.alririx.lawyerapp.R.id.pageRoot);
        root.addView(calls);
        setContentView(root);
        callList = (InCallFragment) getSupportFragmentManager().findFragmentById(calls.getId());
        if (callList == null) {
            callList = new InCallFragment();
            getSupportFragmentManager().beginTransaction().add(calls.getId(), callList).commitNow();
        }
        // From Android 12 the phone's call state is followed only once the user lets the app read it: the screen asks.
        askingPhoneState = true;
        new PermissionRequest(this).request(Manifest.permission.READ_PHONE_STATE).subscribe(granted -> {
            askingPhoneState = false;
            HeadsetCallController.getInstance().start(this);
        });
        AppSettingsStore.getInstance().addListener(callListener);
        h1();
        // A turn of the phone ends the unanswered call when the minute it started with is out, not a new one.
        openedAt = savedInstanceState == null ? android.os.SystemClock.elapsedRealtime() : savedInstanceState.getLong("openedAt");
        timeout.delayMillis -= android.os.SystemClock.elapsedRealtime() - openedAt;
        timeout.scheduleTimeout();
    }

    /** When the screen first opened. */
    private long openedAt;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("openedAt", openedAt);
    }

    /** The current call neither talks, waits on hold nor was accepted: nobody answered it, and it ends. */
    @Override
    public void onTimeout() {
        AppSettingsStore store = AppSettingsStore.getInstance();
        CmmSIPCallItem current = store.getSipCallItem(store.getCurrentCallId());
        if (current != null && !store.isInCall(current) && !store.isCallHolding(current) && !store.isCallAccepted(current)) {
            a1();
        }
    }

    private void showCallPicker(boolean transfer) {
        AppSettingsStore store = AppSettingsStore.getInstance();
        ListItemAdapter<HoldCallItem> adapter = new ListItemAdapter<>(this, this);
        for (String callId : store.getCallIds()) {
            if (!callId.equals(store.getCurrentCallId())) {
                HoldCallItem item = new HoldCallItem(callId);
                item.prepare(this);
                adapter.items.add(item);
            }
        }
        picker = new RoundListDialog(this);
        picker.setTitle(getString(transfer ? R.string.zm_sip_btn_transfer : R.string.zm_sip_btn_swap));
        picker.adapter = adapter;
        picker.listener = transfer ? new TransferSelectListener(this, adapter) : new ActiveCallSelectListener(this, adapter);
        picker.show();
    }

    @Override
    protected void onDestroy() {
        AppSettingsStore.getInstance().removeListener(callListener);
        timeout.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Back at the screen: the floating call window that stood in for it goes. */
    @Override
    protected void onResume() {
        super.onResume();
        stopService(new Intent(this, FloatWindowService.class));
    }

    /** Whether the screen's question to read the phone state is up: a phone tells the screen that the user leaves it as it asks. */
    private boolean askingPhoneState;

    /** Leaving the screen while a call goes on puts up the floating call window; its own question is no leaving. */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (!askingPhoneState) {
            keepCallInReach(this);
        }
    }

    /** A call going on keeps its floating window (the call's keypad left too). */
    public static void keepCallInReach(Context context) {
        // The window floats over other apps: a phone puts it up only while the user lets the app draw over them.
        if (AppSettingsStore.getInstance().getCallCount() > 0 && (!OsUtil.b() || Settings.canDrawOverlays(context))) {
            context.startService(new Intent(context, FloatWindowService.class));
        }
    }

    /** Back leaves the screen as Home does: a call going on keeps its floating window. */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        keepCallInReach(this);
    }

    /** The chosen call is the one in progress already: it stays. */
    public void G0(String callId) {
        h1();
    }

    /** Puts the current call on hold and resumes the chosen one, which the screen then shows as the selected call. */
    public void N0(String callId) {
        AppSettingsStore store = AppSettingsStore.getInstance();
        CmmSIPCallItem current = store.getSipCallItem(store.getCurrentCallId());
        CmmSIPCallItem chosen = store.getSipCallItem(callId);
        if (chosen == null) {
            return;
        }
        if (current != null && current != chosen) {
            store.updateCallStatus(current, AppSettingsStore.CALL_STATUS_HOLD);
        }
        store.updateCallStatus(chosen, AppSettingsStore.CALL_STATUS_RESUMED);
    }

    /** Shows the call in progress, the selected call (switched to, or a call let in meanwhile); with no call left the screen closes. */
    public void h1() {
        AppSettingsStore store = AppSettingsStore.getInstance();
        HeadsetCallController.getInstance().selectedCallId = store.getCurrentCallId();
        CmmSIPCallItem current = store.getSipCallItem(store.getCurrentCallId());
        if (current == null) {
            finish();
            return;
        }
        nameView.setText(store.getDisplayName(current));
        statusView.setText(store.isCallHolding(current) ? R.string.zm_sip_call_on_hold_61381 : R.string.zm_sip_in_call);
        swapButton.setEnabled(store.getCallCount() > 1);
        transferButton.setEnabled(store.getCallCount() > 1);
        if (callList != null && callList.adapter != null && callList.isAdded()) {
            callList.refresh();
        }
    }

    private void showMoreMenu() {
        menuCallId = AppSettingsStore.getInstance().getCurrentCallId();
        List<MoreAction> actions = new ArrayList<>();
        actions.add(new MoreAction(MoreAction.ACTION_HOLD, holdLabel()));
        actions.add(new MoreAction(MoreAction.ACTION_END, getString(R.string.phone_call_end)));
        menuItems = new ItemHolder(this, actions);
        moreMenu = new AlertDialog.Builder(this).setAdapter(menuItems, new ItemClickListener(this, menuItems)).show();
    }

    /** The More menu's rows while it shows. */
    private ItemHolder menuItems;

    /** Hold, or Resume for a call on hold. */
    private String holdLabel() {
        AppSettingsStore store = AppSettingsStore.getInstance();
        CmmSIPCallItem current = store.getSipCallItem(store.getCurrentCallId());
        return getString(current != null && store.isCallHolding(current) ? R.string.phone_call_resume : R.string.phone_call_hold);
    }

    /** The More menu's pick: hold or resume the current call, or end it once confirmed. */
    @Override
    public void onItemSelected(MoreAction entry) {
        AppSettingsStore store = AppSettingsStore.getInstance();
        CmmSIPCallItem current = store.getSipCallItem(store.getCurrentCallId());
        if (current == null) {
            return;
        }
        if (entry.action == MoreAction.ACTION_HOLD) {
            store.updateCallStatus(current, store.isCallHolding(current) ? AppSettingsStore.CALL_STATUS_RESUMED
                    : AppSettingsStore.CALL_STATUS_HOLD);
            h1();
        } else if (entry.action == MoreAction.ACTION_END) {
            confirmDialog = new SipConfirmDialog(this);
            confirmDialog.title = getString(R.string.phone_call_end);
            confirmDialog.message = getString(R.string.phone_call_end_ask);
            confirmDialog.buttonText = getString(R.string.phone_call_end);
            confirmDialog.listener = new CancelListener(this);
            confirmDialog.show();
        }
    }

    /** Ends the current call; the screen shows the next one or closes. */
    public void a1() {
        AppSettingsStore store = AppSettingsStore.getInstance();
        if (store.getCurrentCallId() != null) {
            store.terminateCall(store.getCurrentCallId(), 0);
        }
        h1();
    }

    /** A held call's swap button in the picker. */
    @Override
    public void onAction(String id, boolean join) {
        if (picker != null) {
            picker.dismiss();
        }
        N0(id);
        h1();
    }
}
