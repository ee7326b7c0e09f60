/*
 * Handles a tap on one entry of a contact's action list. It first builds a contact intent from the
 * fragment's contactItem, then acts on the chosen entry's action code. Codes 0 and 1 launch that
 * intent to insert or edit a system contact. The other codes work through the messenger from PTApp
 * (remove, search-and-add, block or unblock, auto-answer toggle), open a group picker, or pass the
 * contact to AlertWhenAvailableHelper. The fragment's contactItem, searchTimer and dialogs are
 * read or replaced here.
 */
package app.chat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomLogEventTracking;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.AlertWhenAvailableHelper;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.Timer;

import app.ui.dialog2.ActionItemList;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;

public class ContactActionListener implements DialogInterface.OnClickListener {
	public final IMAddrBookFragment fragment;
	public final ActionItemList item;

	public ContactActionListener(IMAddrBookFragment fragment, ActionItemList item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// which is used directly as an index into item.items; each entry must be a
		// ContactActionItem or the cast throws.
		IMAddrBookFragment.ContactActionItem itemAction = (IMAddrBookFragment.ContactActionItem) item.items.get(which);
		// Without a contactItem nothing happens for any action.
		if (fragment.contactItem == null)
			return;
		Intent sysContactIntent = new Intent();
		sysContactIntent.putExtra("name", fragment.contactItem.b);
		String phone = null;
		// Only the k(0) entry is used, and only when l() reports at least one; type 2 goes with
		// each phone or email extra that is put.
		if (fragment.contactItem.l() > 0) {
			phone = fragment.contactItem.k(0);
		}
		if (!StringUtil.m(phone)) {
			sysContactIntent.putExtra("phone", phone);
			sysContactIntent.putExtra("phone_type", 2);
		}
		String email = fragment.contactItem.j;
		if (!StringUtil.m(email)) {
			sysContactIntent.putExtra("email", email);
			sysContactIntent.putExtra("email_type", 2);
		}

		ZoomMessenger zoomMessenger;
		FragmentActivity activity;

		// Only branches that break out of the switch reach startActivity at the end; the rest
		// return first.
		switch (itemAction.action) {
		case 0:
			sysContactIntent.setAction("android.intent.action.INSERT");
			sysContactIntent.setType("vnd.android.cursor.dir/raw_contact");
			break;
		case 1:
			sysContactIntent.setAction("android.intent.action.INSERT_OR_EDIT");
			sysContactIntent.setType("vnd.android.cursor.item/contact");
			ZoomLogEventTracking.eventTrackAddToContactsList();
			break;
		case 3: {
			Context context = fragment.getActivity();
			if (context == null) return;
			// No dialog appears when canRemoveBuddy refuses, yet the remove event is still tracked
			// at the end of this branch.
			zoomMessenger = PTApp.getInstance().getZoomMessenger();
			if (zoomMessenger == null) return;
			if (zoomMessenger.canRemoveBuddy(fragment.contactItem.h)) {
				AlertParams params = new AlertParams(context);
				params.title = context.getString(R.string.zm_title_remove_contact, fragment.contactItem.b);
				params.cancelable = true;
				RemoveContactCancelListener cancelListener = new RemoveContactCancelListener(fragment);
				params.negativeText = params.context.getString(R.string.zm_btn_cancel);
				params.negativeListener = cancelListener;
				params.positiveListener = new RemoveContactConfirmListener(fragment);
				params.positiveText = params.context.getString(R.string.zm_btn_ok);
				AlertDialog2 alertDialog = new AlertDialog2(params, params.themeResId);
				params.dialog = alertDialog;
				alertDialog.setCancelable(params.cancelable);
				alertDialog.show();
			}
			ZoomLogEventTracking.eventTrackRemoveContact();
			return;
		}
		case 2:
			activity = this.fragment.getActivity();
			if (activity == null) return;
			zoomMessenger = PTApp.getInstance().getZoomMessenger();

			// A missing messenger and a bad connection both end in showConnectionError, before any
			// waiting dialog appears.
			if (zoomMessenger == null || !zoomMessenger.isConnectionGood()) {
				this.fragment.showConnectionError();
				return;
			}

			IMAddrBookItem item = this.fragment.contactItem;
			boolean invalid = false;
			if (item != null) {
				String id = item.h;
				phone = null;
				if (item.l() > 0) {
					phone = this.fragment.contactItem.k(0);
				}
				// The add is refused when h starts with the k(0) value; for example h "12345abc"
				// and phone "12345" give invalid = true and the toast below.
				invalid = id != null && phone != null && id.startsWith(phone);
			}
			if (!invalid) {
				// stopSearchTimer runs before a new Timer replaces fragment.searchTimer, with
				// SearchTimeoutTask due 5000 ms later; a false return from searchBuddyByKey goes
				// straight to onSearchBuddyFailed.
				UIUtil.showWaitingDialog(this.fragment.getFragmentManager(), R.string.zm_msg_waiting, "search_key_waiting_dialog");
				this.fragment.stopSearchTimer();
				this.fragment.searchTimer = new Timer();
				this.fragment.searchTimer.schedule(new SearchTimeoutTask(this.fragment), 5000L);
				if (!zoomMessenger.searchBuddyByKey(this.fragment.contactItem.j)) {
					this.fragment.onSearchBuddyFailed();
				}
			} else {
				Toast toast = Toast.makeText(activity, R.string.zm_mm_msg_cannot_add_contact_of_older_version, Toast.LENGTH_LONG);
				toast.show();
				return;
			}
			return;
		case 5: {
			zoomMessenger = PTApp.getInstance().getZoomMessenger();
			if (zoomMessenger == null) return;

			activity = this.fragment.getActivity();
			if (activity == null) return;

			// Connection state matters only for unblocking: a buddy who is not blocked always gets
			// the block confirmation dialog, even offline.
			boolean connectionGood = zoomMessenger.isConnectionGood();
			String buddyId = this.fragment.contactItem.h;
			boolean blocked = zoomMessenger.blockUserIsBlocked(buddyId);
			if (!blocked) {
				IMAddrBookFragment.BlockConfirmDialog.showDialog(this.fragment.getFragmentManager(), this.fragment.contactItem);
				return;
			} else if (connectionGood) {
				ArrayList<String> buddyIdList = new ArrayList<>();
				buddyIdList.add(buddyId);
				// The single id is wrapped in a list for the unblock call; the unblock event is
				// tracked only on this path.
				zoomMessenger.blockUserUnBlockUsers(buddyIdList);
			} else {
				Toast messageDialog = Toast.makeText(activity, R.string.zm_mm_msg_cannot_unblock_buddy_no_connection, Toast.LENGTH_LONG);
				messageDialog.show();
				return;
			}
			ZoomLogEventTracking.eventTrackUnblockContact();
			return;
		}
		case 4:
			zoomMessenger = PTApp.getInstance().getZoomMessenger();
			if (zoomMessenger == null) return;

			String id = this.fragment.contactItem.h;
			// The new auto-answer value is the negation of isAutoAcceptBuddy for the same id.
			zoomMessenger.updateAutoAnswerGroupBuddy(id, !zoomMessenger.isAutoAcceptBuddy(id));
			return;
		case 6:
			ContactHelper.showSelectGroup(this.fragment, this.fragment.getString(R.string.zm_msg_add_contact_group_68451), null, 1, this.fragment.contactItem.h);
			break;
		case 7:
			AlertWhenAvailableHelper.getInstance().checkAndAddToAlertQueen((ZMActivity) fragment.getContext(), fragment.contactItem);
			break;
		default:
			return;
		}

		// Exceptions from the launch, such as ActivityNotFoundException when no app takes the
		// intent, are dropped.
		try {
			this.fragment.startActivity(sysContactIntent);
		} catch (Exception ignored) {
		}
	}
}
