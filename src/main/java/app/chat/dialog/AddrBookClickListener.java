/*
 * Dialog button listener: on click it passes the fragment's current activity to the fragment's
 * address-book item's r method, if the fragment holds an item.
 */
package app.chat.dialog;

import android.content.DialogInterface;

import com.belrozo.videobox.view.IMAddrBookItem;

public class AddrBookClickListener implements DialogInterface.OnClickListener {
	public final IMAddrBookFragment fragment;
	public AddrBookClickListener(IMAddrBookFragment fragment) {
		this.fragment = fragment;	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The item is read when the click happens, not when the listener is built, so a null item
		// at that moment makes the click do nothing.
		IMAddrBookItem zoomBuddy = fragment.addrBookItem;
		if (zoomBuddy != null) {
			zoomBuddy.r(fragment.getActivity());
		}
	}

}
