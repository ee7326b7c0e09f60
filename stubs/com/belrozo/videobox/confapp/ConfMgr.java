// Stands in for the meeting SDK's conference engine (com.belrozo.videobox.confapp.ConfMgr), which no registry serves.
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.ptapp.PTApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The meeting in progress, kept in memory: its context, its participants with their host, mute and
 * share state. Each change raises on SdkConfUIBridge the events its listeners wait for.
 */
public class ConfMgr {

    /** Conference status codes: connecting, disconnecting. */
    public static final int CONF_STATUS_CONNECTING = 2, CONF_STATUS_DISCONNECTING = 14;
    /** Conference status2 codes that, all four arrived, mean the meeting is joined. */
    static final int[] JOINED_STEPS = {8, 62, 6, 5};
    /** User status codes: mute changed, share changed. */
    public static final int USER_STATUS_MUTE = 1, USER_STATUS_SHARE = 43;

    private static ConfMgr instance;
    private final CmmConfStatus confStatus = new CmmConfStatus();
    private final VideoSessionMgr videoObj = new VideoSessionMgr();
    final List<CmmUser> users = new ArrayList<>();
    private CmmConfContext confContext;
    private CmmUser myself;
    private long nextNodeId = 16778240;

    public static synchronized ConfMgr getInstance() {
        if (instance == null) {
            instance = new ConfMgr();
        }
        return instance;
    }

    /** The meeting in progress, or null. */
    public CmmConfContext getConfContext() {
        return confContext;
    }

    public CmmConfStatus getConfStatusObj() {
        return confContext == null ? null : confStatus;
    }

    public VideoSessionMgr getVideoObj() {
        return confContext == null ? null : videoObj;
    }

    public CmmUser getMyself() {
        return myself;
    }

    public CmmUser getUserById(long userId) {
        for (CmmUser user : users) {
            if (user.nodeId == userId) {
                return user;
            }
        }
        return null;
    }

    public byte[] getE2EMeetingSecureKey() {
        return confContext == null ? null : confContext.secureKey.clone();
    }

    /**
     * Opens meeting {@code meetingNo} with this device's user in it (as host when it starts the
     * meeting); a meeting still in progress is left first.
     */
    public void startConference(long meetingNo, String screenName, boolean asHost) {
        leaveConference();
        SdkConfUIBridge bridge = SdkConfUIBridge.getInstance();
        bridge.notifyConfStatusChanged(CONF_STATUS_CONNECTING);
        confContext = new CmmConfContext(meetingNo);
        myself = addUser(screenName, asHost);
        for (int step : JOINED_STEPS) {
            bridge.notifyConfStatusChanged2(step, 0);
        }
    }

    /** Another participant joins the meeting in progress. */
    public CmmUser addUser(String screenName, boolean host) {
        CmmUser user = new CmmUser(nextNodeId++, screenName, host);
        users.add(user);
        SdkConfUIBridge.getInstance().notifyUsers(true, Collections.singletonList(user.nodeId));
        return user;
    }

    public void removeUser(long userId) {
        CmmUser user = getUserById(userId);
        if (user != null && user != myself) {
            users.remove(user);
            SdkConfUIBridge.getInstance().notifyUsers(false, Collections.singletonList(userId));
        }
    }

    public void setUserMuted(long userId, boolean muted) {
        CmmUser user = getUserById(userId);
        if (user != null && user.audioMuted != muted) {
            user.audioMuted = muted;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_MUTE, userId);
        }
    }

    public void setUserSharing(long userId, boolean sharing) {
        CmmUser user = getUserById(userId);
        if (user != null && user.sharing != sharing) {
            user.sharing = sharing;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_SHARE, userId);
        }
    }

    /** This device's user leaves; the meeting is over for this device. */
    public void leaveConference() {
        if (confContext == null) {
            return;
        }
        SdkConfUIBridge bridge = SdkConfUIBridge.getInstance();
        bridge.notifyConfStatusChanged(CONF_STATUS_DISCONNECTING);
        List<Long> left = new ArrayList<>();
        for (CmmUser user : users) {
            left.add(user.nodeId);
        }
        users.clear();
        myself = null;
        confContext = null;
        bridge.notifyUsers(false, left);
        if (PTApp.getInstance().sdkSink != null) {
            PTApp.getInstance().sdkSink.Notify_VideoConfInstanceDestroyed();
        }
    }

    /** The host ends the meeting for everyone; here that ends it for this device too. */
    public void endConference() {
        if (confStatus.isHost()) {
            leaveConference();
        }
    }
}
