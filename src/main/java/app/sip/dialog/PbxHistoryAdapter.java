/*
 * Binds PBX call-history records into list rows and builds the menu for each row. bindView fills a
 * view holder from a PbxCallItem and reads the shared editMode flag and selected set to choose
 * between check boxes and menu buttons. It also wires answered rows to the parent fragment's
 * onItemClick. The menu button carries its row position in its tag to onClick, which builds an
 * ActionItemList of HistoryMenuItem entries. onClick wraps that list in an AlertDialog2 with a
 * PbxMenuClickListener and stores the dialog on the list view before showing it.
 */
package app.sip.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.view.sip.PhonePBXHistoryListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.meeting.session.state.AppSettingsStore;
import app.meeting.session.state.AudioFileInfo;
import app.meeting.session.state.PbxCallItem;
import app.ui.dialog2.ActionItemList;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.TimeUtil;

public class PbxHistoryAdapter extends BaseListAdapter<PbxCallItem> implements View.OnClickListener {

    public PbxHistoryAdapter(Context context, AdapterOptions options) {
        super(context, options);
    }

    /**
     * Returns the index of the first item for which StringUtil.n(pbxCallHistoryId, item.callId)
     * holds, or -1 when none does or the list is empty.
     */
    public int findPositionByNumber(String pbxCallHistoryId) {
        List<PbxCallItem> items = this.items;
        int count = items.size();
        for (int i = 0; i < count; i++) {
            PbxCallItem item = items.get(i);
            if (StringUtil.n(pbxCallHistoryId, item.callId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void bindView(int position, View view, BaseListAdapter<PbxCallItem>.ViewHolder holder, ViewGroup parent) {
        // Check-box visibility is set before the null check, so a row with no item still follows
        // edit mode but keeps its other old contents.
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);

        PbxCallItem item = this.getItem(position);
        if (item == null) {
            return;
        }
        if (item.missed) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.zm_call_history_name_miss));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.zm_call_history_name));
        }
        // Incoming and outgoing calls read separate name and number fields. Only outgoing rows
        // show the icon; incoming rows hide it with INVISIBLE, so the layout keeps its space.
        if (item.incoming) {
            holder.icon.setVisibility(View.INVISIBLE);
            holder.nameView.setText(item.incomingName);
            holder.nameView.setContentDescription(
                    item.incomingName + context.getString(R.string.zm_accessibility_sip_call_history_in_calling_62592));
            holder.numberView.setText(item.incomingNumber);
            // split("") breaks the number into single characters, which go with a space to
            // StringUtil.c. The result is cached on the item, so later binds reuse it as the
            // number's content description.
            if (TextUtils.isEmpty(item.cachedNumber)) {
                item.cachedNumber = StringUtil.c(item.incomingNumber.split(""), " ");
            }
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.nameView.setText(item.outgoingName);
            holder.nameView.setContentDescription(
                    item.outgoingName + context.getString(R.string.zm_accessibility_sip_call_history_out_calling_62592));
            holder.numberView.setText(item.outgoingNumber);
            if (TextUtils.isEmpty(item.cachedNumber)) {
                item.cachedNumber = StringUtil.c(item.outgoingNumber.split(""), " ");
            }
        }
        holder.numberView.setContentDescription(item.cachedNumber);
        // Answered calls show the recording length from audioFile.durationSeconds in blue. Other
        // calls use gray and may show a time text in the same slot.
        if (item.answered) {
            String text = context.getString(R.string.zm_sip_call_duration_61381,
                    TimeUtil.i(item.audioFile.durationSeconds));
            holder.durationView.setText(text);
            holder.durationView.setTextColor(context.getResources().getColor(R.color.zm_ui_kit_color_blue_0E71EB));
        } else {
            String duration = "";
            holder.durationView.setTextColor(context.getResources().getColor(R.color.zm_ui_kit_color_gray_747487));
            long currentTime = System.currentTimeMillis();
            // timestamp is scaled by 1000 to compare with System.currentTimeMillis, so it is held
            // in seconds; for example 1500 becomes 1500000. If TimeUtil.l returns true, the slot
            // stays empty.
            if (!TimeUtil.l(item.timestamp * 1000L, currentTime)) {
                duration = TimeUtil.h(context, item.timestamp * 1000L);
            }
            holder.durationView.setText(duration);
        }

        // Rows are clickable only outside edit mode and only for answered calls. The anonymous
        // listener captures this binding's item and view.
        if (!editMode && item.answered) {
            holder.rowView.setClickable(true);
            holder.rowView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Clicks are dropped while AppSettingsStore reports busy.
                            if (AppSettingsStore.getInstance().isBusy()) {
                                return;
                            }
                            // The cast requires this adapter's list to be a
                            // PhonePBXHistoryListView. A null parent fragment drops the click.
                            WebinarItemView fragment = ((PhonePBXHistoryListView) listView).getParentFragment();
                            if (fragment != null) {
                                SipItemData data = PhonePBXHistoryListView.k(item);
                                AudioFileInfo info = data.info;
                                String path = info.localFileName;
                                // the recording counts as local only if the file exists and is not empty
                                boolean fileReady = false;
                                if (info.inLocalStorage) {
                                    File file = new File(path);
                                    if (file.exists() && file.length() > 0L) {
                                        fileReady = true;
                                    }
                                }
                                // The third argument is true whenever the recording is not ready
                                // locally: inLocalStorage is false, the file is missing, or it has
                                // zero bytes.
                                fragment.onItemClick(data, view, !fileReady);
                            }
                        }
                    }
            );
        } else {
            holder.rowView.setClickable(false);
        }

        // formatTime gets the unscaled timestamp. For a missed call, the formatted time is
        // inserted into the missed-call string.
        String timeText = formatTime(context, item.timestamp);
        if (item.missed) {
            timeText = context.getResources().getString(R.string.zm_sip_missed_call_61381, timeText);
        }
        holder.timeView.setText(timeText);

        // Visibility here mirrors editMode from the top, so selection is restored by callId only
        // in edit mode.
        if (holder.checkBox.getVisibility() == View.VISIBLE) {
            holder.checkBox.setTag(item.callId);
            holder.checkBox.setChecked(selected.contains(item.callId));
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
        // Only the view with id showDialog is handled. Its tag must be an Integer set by bindView,
        // or the unboxing cast fails.
        if (R.id.showDialog == v.getId()) {
            PhonePBXHistoryListView listView = (PhonePBXHistoryListView) this.listView;
            int position = (int) v.getTag();
            if (!AppSettingsStore.getInstance().isBusy()) {
                listView.j();
                // The item is read through listView.o rather than this adapter. Math.max turns a
                // negative position into 0.
                PbxCallItem item = listView.o.getItem(Math.max(0, position));
                ActionItemList menu = new ActionItemList<>(listView.getContext(), false);
                ArrayList list = new ArrayList<>();
                // Entries are added in the order call back (code 0), block (3), select (2), delete
                // (1). PbxMenuClickListener maps the clicked index back to the entry, so the code
                // and not the position identifies the action.
                list.add(new HistoryMenuItem(listView.getContext().getString(R.string.zm_lbl_context_menu_call_back), 0));
                // The incoming or outgoing number goes to the listener as its displayName.
                String number = item.incoming ? item.incomingNumber : item.outgoingNumber;
                list.add(new HistoryMenuItem(listView.getContext().getString(R.string.zm_sip_block_caller_70435), 3));
                list.add(new HistoryMenuItem(listView.getContext().getString(R.string.zm_sip_select_item_61381), 2));
                list.add(new HistoryMenuItem(listView.getContext().getString(R.string.zm_sip_delete_item_61381), 1));
                menu.setItems(list);
                String callId = item.callId;
                Context context = listView.getContext();
                AlertParams params = new AlertParams(context);
                PbxMenuClickListener listener = new PbxMenuClickListener(listView, menu, number, callId, position);
                params.mode = 2;
                params.adapter = menu;
                params.mode = 2;
                params.cancelListener = listener;
                AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
                params.dialog = dialog;
                dialog.setCancelable(params.cancelable);
                // The dialog is stored in listView.t, replacing any earlier reference, and then
                // shown from that field.
                listView.t = dialog;
                dialog.setCanceledOnTouchOutside(true);
                listView.t.show();
            }
        }
    }
}
