/*
 * Binds voicemail records into list rows and builds the menu for each row. bindView fills the
 * holder from a VoiceMailRecord, using the shared editMode flag and selected set for check boxes
 * and menu buttons, and shows the length of the first audio file. The menu button's position tag
 * leads onClick to dismiss any dialog still showing on the list view. onClick then builds an
 * ActionItemList with a VoiceMailMenuClickListener and shows a new AlertDialog2 stored in
 * listView.s. findByNumber looks up a record by id.
 */
package app.sip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.view.sip.PhonePBXVoiceMailListView;

import java.util.ArrayList;
import java.util.List;

import app.meeting.session.state.AppSettingsStore;
import app.meeting.session.state.AudioFileInfo;
import app.meeting.session.state.VoiceMailRecord;
import app.ui.dialog2.ActionItemList;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.TimeUtil;

public class VoiceMailAdapter extends BaseListAdapter<VoiceMailRecord> implements View.OnClickListener {

    public VoiceMailAdapter(Context context, AdapterOptions options) {
        super(context, options);
    }

    /**
     * Returns the first record for which StringUtil.n(voiceMailId, item.voiceMailId) holds, or
     * null if none does.
     */
    public VoiceMailRecord findByNumber(String voiceMailId) {
        List<VoiceMailRecord> items = this.items;
        int count = items.size();
        for (int i = 0; i < count; i++) {
            VoiceMailRecord item = items.get(i);
            if (StringUtil.n(voiceMailId, item.voiceMailId)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void bindView(int position, View view, BaseListAdapter<VoiceMailRecord>.ViewHolder holder, ViewGroup parent) {
        // The null check comes before any view change, so a row with no record keeps all of its
        // old state.
        VoiceMailRecord voiceMail = getItem(position);
        if (voiceMail == null) {
            return;
        }

        CheckBox checkBox = holder.checkBox;
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);

        // The name color is always the normal one; voicemails have no missed color.
        holder.nameView.setTextColor(context.getResources().getColor(R.color.zm_call_history_name));

        // Unread records show the unread drawable. Read ones hide the icon with INVISIBLE, keeping
        // its space.
        if (voiceMail.unread) {
            holder.icon.setImageResource(R.drawable.zm_unread_voicemail);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.INVISIBLE);
        }

        holder.nameView.setText(voiceMail.fromUserName);
        holder.numberView.setText(voiceMail.fromPhoneNumber);

        if (TextUtils.isEmpty(voiceMail.toUserName)) {
            // fromPhoneNumber is split into single characters and passed with a space to
            // StringUtil.c. The result is written into the record's toUserName and used as the
            // number's content description.
            voiceMail.toUserName = StringUtil.c(voiceMail.fromPhoneNumber.split(""), " ");
        }
        holder.numberView.setContentDescription(voiceMail.toUserName);

        // bind the creation time
        String createTText = formatTime(context, voiceMail.createTime);
        holder.timeView.setText(createTText);
        // Selection is restored by voiceMailId only in edit mode.
        if (editMode) {
            checkBox.setTag(voiceMail.voiceMailId);
            checkBox.setChecked(selected.contains(voiceMail.voiceMailId));
        }

        List<AudioFileInfo> fileList = voiceMail.audioFiles;
        // Only the first audio file's length is shown. With no files, the duration view is removed
        // from the layout.
        if (fileList != null && !fileList.isEmpty()) {
            holder.durationView.setVisibility(View.VISIBLE);

            AudioFileInfo fileInfo = voiceMail.audioFiles.get(0);
            holder.durationView.setText(TimeUtil.i(fileInfo.durationSeconds));
            holder.durationView.setTextColor(context.getResources().getColor(R.color.zm_ui_kit_color_gray_747487));
        } else {
            holder.durationView.setVisibility(View.GONE);
        }

        // Outside edit mode the button's tag holds the row position, which onClick unboxes as an
        // int.
        holder.menuButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        if (!editMode) {
            holder.menuButton.setTag(position);
            holder.menuButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.showDialog == v.getId()) {
            PhonePBXVoiceMailListView listView = (PhonePBXVoiceMailListView) this.listView;
            int position = (int) v.getTag();
            if (!AppSettingsStore.getInstance().isBusy()) {
                // A dialog that is still showing is dismissed and cleared before a new one is
                // built.
                Dialog shownDialog = listView.s;
                if (shownDialog != null && shownDialog.isShowing()) {
                    listView.s.dismiss();
                    listView.s = null;
                }
                // Math.max turns a negative position into 0. The record is read through
                // listView.o, not this adapter.
                VoiceMailRecord item = listView.o.getItem(Math.max(0, position));
                String voiceMailId = item.voiceMailId;
                ActionItemList menu = new ActionItemList<>(listView.getContext(), false);
                ArrayList list = new ArrayList<>();
                // The order and codes match PbxHistoryAdapter's menu: call back 0, block 3, select
                // 2, delete 1.
                list.add(new HistoryMenuItem(listView.getContext().getString(R.string.zm_lbl_context_menu_call_back), 0));
                list.add(new HistoryMenuItem(listView.getContext().getString(R.string.zm_sip_block_caller_70435), 3));
                list.add(new HistoryMenuItem(listView.getContext().getString(R.string.zm_sip_select_item_61381), 2));
                list.add(new HistoryMenuItem(listView.getContext().getString(R.string.zm_sip_delete_item_61381), 1));
                menu.setItems(list);
                Context context = listView.getContext();
                AlertParams params = new AlertParams(context);
                // Unlike the history menu, the listener receives the whole record as well as its
                // id.
                VoiceMailMenuClickListener listener = new VoiceMailMenuClickListener(listView, menu, item, voiceMailId, position);
                params.mode = 2;
                params.adapter = menu;
                params.mode = 2;
                params.cancelListener = listener;
                AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
                params.dialog = dialog;
                dialog.setCancelable(params.cancelable);
                // Storing the dialog in listView.s lets the next onClick dismiss it.
                listView.s = dialog;
                dialog.setCanceledOnTouchOutside(true);
                listView.s.show();
            }
        }
    }
}
