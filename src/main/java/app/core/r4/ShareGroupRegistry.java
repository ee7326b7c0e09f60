package app.core.r4;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.VideoUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The render groups, one per video view by its group index: the video tile of each group and the
 * users whose video it shows.
 */
public class ShareGroupRegistry {
    private static ShareGroupRegistry instance;
    public final Map<Integer, Group> groups = new HashMap<>();

    public static class Group {
        public VideoUnit videoUnit;
        public final List<Long> videoUserIds = new ArrayList<>();
    }

    public static synchronized ShareGroupRegistry getInstance() {
        if (instance == null) {
            instance = new ShareGroupRegistry();
        }
        return instance;
    }

    /** The user's video starts in the group, whose tile is made the first time. */
    public void onVideoStarted(long userId, int groupIndex) {
        Group group = groups.get(groupIndex);
        if (group == null) {
            group = new Group();
            groups.put(groupIndex, group);
        }
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (group.videoUnit == null && videoObj != null) {
            group.videoUnit = videoObj.createVideoUnit(false, new RendererUnitInfo(0, 0, 1, 1));
        }
        if (!group.videoUserIds.contains(userId)) {
            group.videoUserIds.add(userId);
        }
    }

    public void onVideoStopped(int groupIndex) {
        releaseVideoUnits(groupIndex);
    }

    public void releaseVideoUnits(int groupIndex) {
        Group group = groups.get(groupIndex);
        if (group != null) {
            VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
            if (group.videoUnit != null && videoObj != null) {
                videoObj.destroyVideoUnit(group.videoUnit);
                group.videoUnit = null;
            }
            group.videoUserIds.clear();
        }
    }

    // A group shows video only: it keeps no share, active-speaker or preview tiles to release.
    public void releaseShareUnits(int groupIndex) {
    }

    public void releaseActiveUnits(int groupIndex) {
    }

    public void releasePreviewUnits(int groupIndex) {
    }
}
