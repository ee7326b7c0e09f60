/*
 * Handles a tap on one entry of a room menu. The tapped index selects an ActionItem from options,
 * and its action code decides what is done for the captured IMAddrBookItem. Codes 1 and 0 pass 0
 * and 1 to the rooms view's j method, but only when the call status is 0. Code 2 invites the
 * item's jid to the active meeting. Code 3 sets the session star and code 4 clears it, and each
 * refreshes the view through l() when that succeeds. Any other code does nothing.
 */
package app.meeting.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.MMContactsRoomsListView;

import app.chat.dialog.NotifyTipFragment;
import app.ui.dialog2.ActionItem;
import app.ui.dialog2.ActionItemList;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.StringUtil;

public class RoomMenuClickListener implements DialogInterface.OnClickListener {
    public final MMContactsRoomsListView roomsView;
    public final ActionItemList options;
    public final IMAddrBookItem item;

    public RoomMenuClickListener(MMContactsRoomsListView view, ActionItemList options, IMAddrBookItem item) {
        this.roomsView = view;
        this.options = options;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // i indexes options.items directly, and the entry is cast to MMContactsRoomsListView.b_2,
        // so every entry must be of that type.
        ActionItem menuItem = (MMContactsRoomsListView.b_2) this.options.items.get(i);
        MMContactsRoomsListView roomsView = this.roomsView;
        IMAddrBookItem item = this.item;
        int action = menuItem.action;
        if (action == 1) {
            if (PTApp.getInstance().getCallStatus() == 0) {
                roomsView.j(0, item);
            }
        } else if (action == 0) {
            if (PTApp.getInstance().getCallStatus() == 0) {
                roomsView.j(1, item);
            }
        } else if (action == 2) {
            int callStatus = PTApp.getInstance().getCallStatus();
            // The invite runs only when the call status is 1 or 2, the item is present, the view's
            // context is an Activity and StringUtil.m(item.h) is false.
            if ((callStatus == 1 || callStatus == 2) && item != null) {
                Context context = roomsView.getContext();
                if (context != null && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // Example of the rewrite below: h "abc!x" with c "!x" gives "abc". A c that is
                    // empty or does not start with '!' leaves h as it is.
                    if (!StringUtil.m(item.h)) {
                        // a sort key starting with '!' is a prefix to strip from the jid
                        String[] jids = {!TextUtils.isEmpty(item.h) && !TextUtils.isEmpty(item.c) && item.c.charAt(0) == '!'
                                ? item.h.replace(item.c, "") : item.h};
                        String activeCallId = PTApp.getInstance().getActiveCallId();
                        long activeMeetingNo = PTApp.getInstance().getActiveMeetingNo();
                        // A nonzero result from inviteBuddiesToConf shows NotifyTipFragment, but
                        // only when the view's context is the fragment-capable activity type
                        // checked here. A result of zero calls ConfActivity.w1 with the activity.
                        if (PTAppDelegation.getInstance()
                                .inviteBuddiesToConf(jids, null, activeCallId, activeMeetingNo,
                                activity.getString(R.string.zm_msg_invitation_message_template)) != 0) {
                            Context viewContext = roomsView.getContext();
                            if (viewContext != null && viewContext instanceof ZMActivity) {
                                new NotifyTipFragment()
                                        .show(((ZMActivity) viewContext).getSupportFragmentManager(),
                                        NotifyTipFragment.class.getName());
                            }
                        } else {
                            ConfActivity.w1(activity);
                        }
                    }
                }
            }
        } else {
            // Starring uses h exactly as stored, while unstarring strips the '!' prefix the same
            // way the invite does. The view refreshes only when starSessionSetStar returns true.
            if (action == 3) {
                ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                if (zoomMessenger == null || !zoomMessenger.starSessionSetStar(item.h, true)) {
                    return;
                }
            } else {
                if (action != 4) {
                    return;
                }
                ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                if (zoomMessenger == null || !zoomMessenger
                        .starSessionSetStar(!TextUtils.isEmpty(item.h) && !TextUtils.isEmpty(item.c) && item.c.charAt(0) == '!'
                        ? item.h.replace(item.c, "") : item.h, false)) {
                    return;
                }
            }
            roomsView.l();
        }
    }
}
