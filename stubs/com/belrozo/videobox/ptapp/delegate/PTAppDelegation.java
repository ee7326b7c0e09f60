// Stands in for the meeting SDK's cross-process engine delegation (com.belrozo.videobox.ptapp.delegate.PTAppDelegation), which no registry serves.
package com.belrozo.videobox.ptapp.delegate;

import com.belrozo.videobox.ptapp.FavoriteMgr;
import com.belrozo.videobox.ptapp.PTApp;

/** Routes the meeting side's engine calls to the main side once it is connected; hands the engine's parts on. */
public class PTAppDelegation {

    private static PTAppDelegation instance;
    private boolean initialized;

    public static synchronized PTAppDelegation getInstance() {
        if (instance == null) {
            instance = new PTAppDelegation();
        }
        return instance;
    }

    public void initDelegations() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public FavoriteMgr getFavoriteMgr() {
        return PTApp.getInstance().getFavoriteMgr();
    }

    /**
     * Invites contacts to the meeting: each gets the message in their conversation, with the meeting's
     * join link (as the engine's invitation carries the meeting). 1 when there is no meeting or one of
     * them is no contact, else 0.
     */
    public int inviteBuddiesToConf(String[] jids, String[] emails, String callId, long meetingNo, String message) {
        com.belrozo.videobox.ptapp.mm.ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (meetingNo == 0) {
            return 1;
        }
        for (String jid : jids) {
            if (messenger.getBuddyWithJID(jid) == null) {
                return 1;
            }
        }
        String me = messenger.getMyself() == null ? null : messenger.getMyself().getJid();
        for (String jid : jids) {
            messenger.addMessage(jid, me, com.belrozo.videobox.ptapp.mm.ZoomMessage.KIND_TEXT,
                    message + "\n" + com.belrozo.videobox.ptapp.MeetingHelper.joinUrl(meetingNo), System.currentTimeMillis());
        }
        return 0;
    }
}
