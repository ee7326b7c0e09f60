/*
 * Stores the voicemail row's record, its id and its position so the row menu's click can act on
 * them. onClick uses the dialog's which index to look up the chosen item in menu.items. It then
 * hands that item, the record and voiceMailId to listView.onMenuItem. Every item in menu must be a
 * HistoryMenuItem, or the cast fails.
 */
package app.sip.dialog;

import android.content.DialogInterface;

import com.belrozo.videobox.view.sip.PhonePBXVoiceMailListView;

import app.meeting.session.state.VoiceMailRecord;
import app.ui.dialog2.ActionItemList;

/**
 * The voicemail row menu's choice, passed to the list view with the message it was opened for.
 */
public class VoiceMailMenuClickListener implements DialogInterface.OnClickListener {

    public final PhonePBXVoiceMailListView listView;
    public final ActionItemList menu;
    public final VoiceMailRecord record;
    public final String voiceMailId;
    public final int position;

    public VoiceMailMenuClickListener(PhonePBXVoiceMailListView listView, ActionItemList menu, VoiceMailRecord record,
                                      String voiceMailId, int position) {
        this.listView = listView;
        this.menu = menu;
        this.record = record;
        this.voiceMailId = voiceMailId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog's which is the row position, which indexes items directly.
        listView.onMenuItem((HistoryMenuItem) menu.items.get(which), record, voiceMailId);
    }
}
