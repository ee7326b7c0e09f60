/*
 * Serializable model of one buddy row. updateFromItem fills it from a PTAppProtos.BuddyItem, and
 * both data constructors go through it. The unread count is either passed in or looked up from the
 * IM session named by the buddy's jid. createView binds the item to an IMBuddyItemView.
 */
package app.conf.more;

import app.core.AppContextHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMSession;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.util.MemCache;
import com.belrozo.videobox.view.IMBuddyItemView;

import java.io.Serializable;

import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.SortUtil;
import us.zoom.androidlib.util.StringUtil;

public class BuddyListItem implements Serializable {
    public String jid;
    public String screenName;
    public String sortKey;
    public String pictureUrl;
    public int presence;
    public String picturePath;
    public int unreadCount = 0;

    public boolean pending = false;
    public boolean noneFriend = false;

    /**
     * Reuses convertView when it is an IMBuddyItemView and otherwise creates one; picCache and
     * forceReload are not read here.
     */
    public View createView(Context context, View convertView, @Nullable MemCache<String, Bitmap> picCache, boolean forceReload) {
        if (convertView instanceof IMBuddyItemView) {
            ((IMBuddyItemView) convertView).setBuddyListItem(this);

        } else {
            IMBuddyItemView iMBuddyItemView = new IMBuddyItemView(context);
            convertView = iMBuddyItemView;
            iMBuddyItemView.setBuddyListItem(this);
        }
        return convertView;
    }

    public BuddyListItem updateFromItem(PTAppProtos.BuddyItem buddyItem, int unreadCount) {
        this.screenName = buddyItem.getScreenName();
        this.jid = buddyItem.getJid();
        this.presence = buddyItem.getPresence();
        this.picturePath = buddyItem.getLocalPicturePath();
        this.pending = buddyItem.getIsPending();
        this.noneFriend = buddyItem.getIsNoneFriend();
        // sortKey is derived from screenName, and BuddyListAdapter uses it as the quick-search
        // section key.
        this.sortKey = SortUtil.b(this.screenName, CompatUtils.a());
        // The local picture path is preferred; when StringUtil.m(picturePath) is true, the value
        // of getPicture is used instead.
        if (StringUtil.m(this.picturePath)) {
            this.picturePath = buddyItem.getPicture();
        }
        // A non-negative count is taken as given, and a negative one, such as the -1 the
        // one-argument constructor passes, means look it up from the session.
        if (unreadCount >= 0) {

            this.unreadCount = unreadCount;
        } else {


            // If AppContextHolder.f().y() is false, unreadCount keeps its current value, which is
            // 0 for a new item.
            if (AppContextHolder.f().y()) {
                String session = buddyItem.getJid();
                IMSession sessionInfo = ((PTApp.getInstance().getIMHelper()).getSessionBySessionName(session));

                this.unreadCount = (sessionInfo == null) ? 0 : sessionInfo.getUnreadMessageCount();
            }
        }
        return this;
    }

    public BuddyListItem(PTAppProtos.BuddyItem buddyItem, int unreadCount) {
        updateFromItem(buddyItem, unreadCount);
    }

    public BuddyListItem(PTAppProtos.BuddyItem buddyItem) {
        updateFromItem(buddyItem, -1);
    }

    /**
     * Leaves every field at its default until a caller fills it, for example through
     * updateFromItem.
     */
    public BuddyListItem() {
    }
}
