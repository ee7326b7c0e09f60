/*
 * Describes one held SIP call as a row in a list dialog. prepare must run before render. It pulls
 * the call from AppSettingsStore, sets the label to the caller's display name, picks a sub-label
 * from the meeting-request state or the call's status code, and resolves a presence item once.
 * render reuses or creates a HoldCallListItemView and fills it from those fields. It also gives
 * the row's button the join-meeting or tap-to-swap image and a HoldCallClickListener told which of
 * the two applies.
 */
package app.conf.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.view.HoldCallListItemView;
import com.belrozo.videobox.view.IMAddrBookItem;

import app.meeting.session.state.AppSettingsStore;
import lib.ui.common.dialog.CallEntry;

public class HoldCallItem implements CallEntry, ItemRenderer {
    public String callId;
    /**
     * prepare sets this to true, and render shows the button only when it is true, so an item that
     * was never prepared has an invisible button.
     */
    public boolean visible;
    /**
     * Looked up at most once per item; later prepare calls keep the first non-null value.
     */
    public IMAddrBookItem presence;
    public String label;
    public String subLabel;

    public HoldCallItem(String callId) {
        this.callId = callId;
    }

    @Override
    public void prepare(Context context) {
        AppSettingsStore store = AppSettingsStore.getInstance();
        CmmSIPCallItem item = store.getSipCallItem(callId);
        label = store.getDisplayName(item);
        String name;

        // A meeting request takes priority over the call's status for the sub-label.
        if (store.isMeetingRequest(callId)) {
            name = context.getString(R.string.zm_sip_tap_to_join_meeting_53992);
            subLabel = name;
        } else {
            // A missing call item counts as status 0, so the branches that call item.q() below
            // only run with a non-null item.
            int status = item != null ? item.s() : 0;
            // Statuses 1 and 3 share the assistant template, and 2 and 4 use their own; each fills
            // its template with the on-hold text and item.q(). Any other status leaves subLabel as
            // it was, which is null on the first prepare.
            switch (status) {
                case 0:
                    name = context.getString(R.string.zm_sip_on_hold_to_tap_61381);
                    subLabel = name;
                    break;
                case 1:
                case 3:
                    name = context.getString(R.string.zm_sip_call_assistant_61383, context.getString(R.string.zm_sip_call_on_hold_61381), item.q());
                    subLabel = name;
                    break;
                case 2:
                    name = context.getString(R.string.zm_sip_call_queue_61383, context.getString(R.string.zm_sip_call_on_hold_61381), item.q());
                    subLabel = name;
                    break;
                case 4:
                    name = context.getString(R.string.zm_sip_call_transfer_61383, context.getString(R.string.zm_sip_call_on_hold_61381), item.q());
                    subLabel = name;
            }
        }

        if (item != null) {
            if (presence == null) {
                // The buddy is looked up by item.r(); if none is found, presence stays null and
                // the next prepare tries again.
                ZoomBuddy buddy = AppSettingsStore.getInstance().getBuddy(item.r());
                if (buddy != null) {
                    presence = IMAddrBookItem.e(buddy);
                }
            }
        }
        visible = true;
    }

    @Override
    public String getId() {
        return callId;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public String getSubLabel() {
        return subLabel;
    }

    @Override
    public View render(Context context, int index, View convertView, ViewGroup containerView, ItemRenderer.Listener listener) {
        if (null == convertView) {
            new HoldCallListItemView(context);
        }
        HoldCallListItemView itemView;
        if (convertView instanceof HoldCallListItemView) {
            itemView = (HoldCallListItemView) convertView;
        } else {
            itemView = new HoldCallListItemView(context);
        }

        itemView.f = listener;
        itemView.e = this;
        itemView.setTxtLabel(label);
        itemView.setTxtSubLabel(subLabel);
        itemView.setPresenceState(presence);
        itemView.c.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // The meeting-request state is read again at render time rather than kept from prepare, so
        // the image and click behaviour follow the current state.
        boolean isJoin = AppSettingsStore.getInstance().isMeetingRequest(callId);
        itemView.c.setImageResource(isJoin ? R.drawable.zm_sip_btn_join_meeting_request : R.drawable.zm_sip_btn_tap_to_swap);
        itemView.c.setOnClickListener(new HoldCallClickListener(itemView, isJoin));
        return itemView;
    }
}
