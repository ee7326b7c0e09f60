/*
 * Reloads the fragment's chat list and, when any buddy group is large, subscribes temporary
 * presence for one-to-one sessions before refreshing.
 */
package app.chat.dialog;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;

import us.zoom.androidlib.util.ZMLog;

public class SessionListRefresher implements Runnable {
	public final GroupCreateFragment fragment;

	public SessionListRefresher(GroupCreateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.chatsListView != null) {
			ZMLog.e(fragment.tag, "onNotify_ChatSessionListUpdate");
			fragment.chatsListView.loadData(false, true);
			ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
			if (zoomMessenger != null && zoomMessenger.isAnyBuddyGroupLarge()) {
				int count = zoomMessenger.getChatSessionCount();

				// subscribe temporary presence for the one-to-one sessions
				ArrayList<String> buddyIds = new ArrayList<>();

				for (int i = 0; i < count; i++) {
					ZoomChatSession sessionAt = zoomMessenger.getSessionAt(i);
					// Null sessions are skipped, only non-group session ids are collected, and the
					// subscription call is skipped when none remain.
					if (sessionAt == null) continue;

					if (!sessionAt.isGroup()) {
						buddyIds.add(sessionAt.getSessionId());
					}
				}

				if (buddyIds.size() > 0) {
					zoomMessenger.subBuddyTempPresence(buddyIds);
				}
			}
			// The list and UI are refreshed only while the fragment is resumed.
			if (fragment.isResumed()) {
				fragment.chatsListView.refresh(true);
				fragment.updateUI();
			}
		}
		// Cleared whether or not chatsListView existed.
		fragment.sessionListUpdateTask = null;
	}
}
