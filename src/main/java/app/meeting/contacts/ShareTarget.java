/*
 * A serializable share destination identified by jid, with an update time and hidden and pinned
 * flags. Its display name is not stored; it is looked up from PTApp's messenger each time it is
 * asked for.
 */
package app.meeting.contacts;

import android.content.Context;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.io.Serializable;

import us.zoom.androidlib.util.StringUtil;

public class ShareTarget implements Serializable {
    public String jid;
    public long updateTime;
    public boolean hidden;
    public boolean pinned;

    /**
     * The jid is tried as a buddy first, giving the screen name, then as a group. Returns null if
     * StringUtil.m(jid) is true, ctx is null, the messenger is missing, or neither lookup matches.
     */
    public String getDisplayName(Context ctx) {
        if (!StringUtil.m(this.jid) && ctx != null) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return null;
            } else {
                ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(this.jid);
                if (buddy != null) {
                    return buddy.getScreenName();
                } else {
                    ZoomGroup group = zoomMessenger.getGroupById(this.jid);
                    if (group != null) {
                        return group.getGroupDisplayName(ctx);
                    } else {
                        return null;
                    }
                }
            }
        } else {
            return null;
        }
    }
}
