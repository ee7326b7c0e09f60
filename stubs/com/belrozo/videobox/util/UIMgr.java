// Stands in for the meeting SDK's screen-mode helper (com.belrozo.videobox.util.UIMgr), which no registry serves.
package com.belrozo.videobox.util;

import android.content.Context;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

public class UIMgr {

    /** Tablet layout: the screen's smallest width is at least 600dp. */
    public static boolean isLargeMode(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Whether the session is the user's own notes (the chat with oneself). */
    public static boolean isMyNotes(String sessionId) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomBuddy myself = messenger == null ? null : messenger.getMyself();
        return myself != null && myself.getJid().equals(sessionId);
    }
}
