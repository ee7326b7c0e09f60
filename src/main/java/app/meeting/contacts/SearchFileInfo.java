package app.meeting.contacts;

import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomFile;

import java.util.ArrayList;
import java.util.List;

/**
 * A shared file as the file search shows it: its web id, name, time and type, whether it is
 * pinned, and where the search key matched it.
 */
public class SearchFileInfo {
    public String fileId;
    public String name;
    /** The text the search matched against. */
    public String content;
    public long time;
    public int type;
    public String recentId;
    public String uploadId;
    public boolean pinned;
    /** Whether the file can't be shown; its web link, downloaded copy and thumbnail. */
    public boolean invalid;
    public String webUrl;
    public String localPath;
    public String thumbPath;
    /** The sessions it is shared to. */
    public List<String> sessionIds = new ArrayList<>();
    public List<MatchInfo> matchInfos = new ArrayList<>();
    /** When it was last shared to each of those sessions (ms). */
    public java.util.Map<String, Long> shareTimes = new java.util.HashMap<>();

    public static SearchFileInfo fromZoomFile(ZoomFile file, MMFileContentMgr fileMgr) {
        if (file == null) {
            return null;
        }
        SearchFileInfo info = new SearchFileInfo();
        info.fileId = file.webFileId;
        info.name = file.fileName;
        info.content = file.fileName;
        info.time = file.timeStamp;
        info.type = file.fileType;
        info.webUrl = file.webUrl;
        info.localPath = file.localPath;
        if (fileMgr != null) {
            info.sessionIds.addAll(fileMgr.getShares(file.webFileId));
            for (String sessionId : info.sessionIds) {
                info.shareTimes.put(sessionId, fileMgr.getShareTime(file.webFileId, sessionId));
            }
        }
        return info;
    }

    /** The key the file sorts by when not by time: when it was shared. */
    public long getSortKey(String sessionId) {
        return time;
    }

    /** When it was shared to the session: its own time where it was sent rather than shared. */
    public long getTime(String sessionId) {
        Long shared = shareTimes.get(sessionId);
        return shared == null ? time : shared;
    }

    public static class MatchInfo {
        public int type;
        public List<HighlightRange> highlights = new ArrayList<>();
    }

    public static class HighlightRange {
        public int start;
        public int end;
    }
}
