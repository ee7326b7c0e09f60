// Stands in for the meeting SDK's voicemail list view (com.belrozo.videobox.view.sip.PhonePBXVoiceMailListView), which no registry serves.
package com.belrozo.videobox.view.sip;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import com.belrozo.videobox.sip.server.ISIPCallRepositoryController;
import com.belrozo.videobox.sip.server.ISIPCallRepositoryEventSinkListenerUI;

import java.util.List;

import app.meeting.session.state.SipCallHistoryManager;
import app.meeting.session.state.VoiceMailRecord;
import app.sip.dialog.AdapterOptions;
import app.sip.dialog.HistoryMenuItem;
import app.sip.dialog.VoiceMailAdapter;

/**
 * Shows voicemail through the project's VoiceMailAdapter and carries out its row menu: delete (1)
 * drops the message (from the PBX too), select (2) enters edit mode with it ticked, block (3) has the PBX block its caller.
 * Call back (0) belongs to the SIP engine, which is not here. The messages are the PBX's (SipCallHistoryManager), read as
 * the list is made and joined by those left while the list is shown.
 */
public class PhonePBXVoiceMailListView extends ListView {

    public VoiceMailAdapter o;
    /** The row menu on screen, if any. */
    public Dialog s;

    public PhonePBXVoiceMailListView(Context context) {
        super(context);
        this.o = new VoiceMailAdapter(context, new AdapterOptions(this));
        setAdapter(this.o);
        List<VoiceMailRecord> voiceMails = SipCallHistoryManager.getInstance().getVoiceMailHistory("", 50);
        if (voiceMails != null) {
            o.items.addAll(voiceMails);
        }
    }

    /** A voicemail left while the list is shown joins it at the top, newest first. */
    private final ISIPCallRepositoryEventSinkListenerUI.a_2 voiceMailListener = new ISIPCallRepositoryEventSinkListenerUI.a_2() {
        @Override
        public void OnCallHistoryUpdated(List<String> addedIds) {
        }

        @Override
        public void OnVoiceMailUpdated(List<String> addedIds) {
            List<VoiceMailRecord> voiceMails = SipCallHistoryManager.getInstance().getVoiceMailHistory("", 50);
            for (int i = voiceMails == null ? -1 : voiceMails.size() - 1; i >= 0; i--) {
                if (addedIds.contains(voiceMails.get(i).voiceMailId) && o.findByNumber(voiceMails.get(i).voiceMailId) == null) {
                    o.items.add(0, voiceMails.get(i));
                }
            }
            o.notifyDataSetChanged();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SipCallHistoryManager.getInstance().registerListener(voiceMailListener);
        SipCallHistoryManager.getInstance().setEventSink();
    }

    @Override
    protected void onDetachedFromWindow() {
        SipCallHistoryManager.getInstance().unregisterListener(voiceMailListener);
        super.onDetachedFromWindow();
    }

    public void onMenuItem(HistoryMenuItem item, VoiceMailRecord record, String voiceMailId) {
        if (item.action == 1) {
            o.items.remove(record);
            o.selected.remove(voiceMailId);
            ISIPCallRepositoryController.deleteVoiceMail(voiceMailId);
        } else if (item.action == 2) {
            o.editMode = true;
            o.selected.add(voiceMailId);
        } else if (item.action == 3) {
            SipCallHistoryManager.getInstance().blockNumber(record.fromPhoneNumber);
        }
        o.notifyDataSetChanged();
    }
}
