// Stands in for the meeting SDK's PBX call-history list view (com.belrozo.videobox.view.sip.PhonePBXHistoryListView), which no registry serves.
package com.belrozo.videobox.view.sip;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.sip.server.ISIPCallRepositoryController;
import com.belrozo.videobox.sip.server.ISIPCallRepositoryEventSinkListenerUI;

import java.util.List;

import app.meeting.session.state.CallHistoryItem;
import app.meeting.session.state.PbxCallItem;
import app.meeting.session.state.SipCallHistoryManager;
import app.sip.dialog.AdapterOptions;
import app.sip.dialog.CheckBoxCheckRunnable;
import app.sip.dialog.HistoryMenuItem;
import app.sip.dialog.PbxHistoryAdapter;
import app.sip.dialog.SipItemData;
import app.sip.dialog.WebinarItemView;

/**
 * Shows PBX call history through the project's PbxHistoryAdapter and carries out its row menu:
 * delete (1) drops the call (from the PBX too), select (2) enters edit mode with the call ticked, block (3) has the PBX
 * block the number. Call back (0) belongs to the SIP engine, which is not here. The calls are the PBX's (SipCallHistoryManager),
 * read as the list is made and joined by those it records while the list is shown; a call with a recording is an answered one.
 */
public class PhonePBXHistoryListView extends ListView {

    public PbxHistoryAdapter o;
    /** The row menu on screen, if any. */
    public Dialog t;
    private final WebinarItemView parentFragment;

    public PhonePBXHistoryListView(Context context, WebinarItemView parentFragment) {
        super(context);
        this.parentFragment = parentFragment;
        this.o = new PbxHistoryAdapter(context, new AdapterOptions(this));
        setAdapter(this.o);
        List<CallHistoryItem> calls = SipCallHistoryManager.getInstance().getCallHistory("", 50);
        for (int i = 0; calls != null && i < calls.size(); i++) {
            o.items.add(item(calls.get(i)));
        }
    }

    private static PbxCallItem item(CallHistoryItem call) {
        PbxCallItem item = new PbxCallItem();
        item.callId = call.callId;
        item.missed = call.missedCall;
        item.incoming = call.inbound;
        item.answered = call.recordingAudio != null;
        item.incomingName = call.fromUserName;
        item.incomingNumber = call.fromPhoneNumber;
        item.outgoingName = call.toUserName;
        item.outgoingNumber = call.toPhoneNumber;
        item.audioFile = call.recordingAudio;
        item.timestamp = call.createTime;
        return item;
    }

    /** A call the PBX records while the list is shown joins it where the PBX keeps it, newest first. */
    private final ISIPCallRepositoryEventSinkListenerUI.a_2 historyListener = addedIds -> {
        List<CallHistoryItem> calls = SipCallHistoryManager.getInstance().getCallHistory("", 50);
        for (int i = 0; calls != null && i < calls.size(); i++) {
            if (addedIds.contains(calls.get(i).callId) && o.findPositionByNumber(calls.get(i).callId) < 0) {
                o.items.add(Math.min(i, o.items.size()), item(calls.get(i)));
            }
        }
        o.notifyDataSetChanged();
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SipCallHistoryManager.getInstance().registerListener(historyListener);
        SipCallHistoryManager.getInstance().setEventSink();
    }

    @Override
    protected void onDetachedFromWindow() {
        SipCallHistoryManager.getInstance().unregisterListener(historyListener);
        super.onDetachedFromWindow();
    }

    public WebinarItemView getParentFragment() {
        return parentFragment;
    }

    /** Closes the row menu still on screen. */
    public void j() {
        if (t != null && t.isShowing()) {
            t.dismiss();
        }
        t = null;
    }

    /** What a row gives the player: its name, number, time and recording. */
    public static SipItemData k(PbxCallItem item) {
        SipItemData data = new SipItemData();
        data.label = item.callId;
        data.name = item.incoming ? item.incomingName : item.outgoingName;
        data.number = item.incoming ? item.incomingNumber : item.outgoingNumber;
        data.timestamp = item.timestamp;
        data.info = item.audioFile;
        return data;
    }

    /** Carries out the row menu's choice for the call callId. */
    public void o(HistoryMenuItem item, String number, String callId) {
        int position = o.findPositionByNumber(callId);
        if (position < 0) {
            return;
        }
        if (item.action == 1) {
            o.items.remove(position);
            o.selected.remove(callId);
            ISIPCallRepositoryController.deleteCallHistory(callId);
            // A deleted call's recording no longer plays.
            if (parentFragment != null && parentFragment.coverView.H() && callId.equals(parentFragment.coverView.itemId)) {
                parentFragment.coverView.stop();
            }
            o.notifyDataSetChanged();
        } else if (item.action == 2) {
            o.editMode = true;
            o.notifyDataSetChanged();
            o.selected.add(callId);
            View row = getChildAt(position - getFirstVisiblePosition());
            if (row != null) {
                post(new CheckBoxCheckRunnable(this, (CheckBox) row.findViewById(R.id.checkSelectItem)));
            }
        } else if (item.action == 3) {
            SipCallHistoryManager.getInstance().blockNumber(number);
        }
    }
}
