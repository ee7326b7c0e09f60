// Stands in for the meeting SDK's shared-file engine (com.belrozo.videobox.ptapp.mm.MMFileContentMgr), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.PTAppProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The messenger's shared files, kept in memory: for each file, the sessions (contacts or groups)
 * it is shared to.
 */
public class MMFileContentMgr {

    private final Map<String, List<String>> shares = new HashMap<>();
    /** When each file was last shared to each session (ms), by file id and session. */
    private final Map<String, Long> shareTimes = new HashMap<>();

    /** The messenger service reports that a file is shared to a session (now). */
    public void addShare(String fileId, String sessionJid) {
        shareTimes.put(fileId + " " + sessionJid, System.currentTimeMillis());
        List<String> list = shares.get(fileId);
        if (list == null) {
            list = new ArrayList<>();
            shares.put(fileId, list);
        }
        list.add(sessionJid);
    }

    /** The file's copies shared into other sessions: the copy message's id to the file's web id. */
    private final Map<String, String> sharedMessages = new HashMap<>();

    /** The file is shared to a session in the message of this id there. */
    public void addShare(String fileId, String sessionJid, String messageId) {
        addShare(fileId, sessionJid);
        sharedMessages.put(messageId, fileId);
    }

    /** When the file was last shared to the session (ms), or 0 when it was not. */
    public long getShareTime(String fileId, String sessionJid) {
        Long at = shareTimes.get(fileId + " " + sessionJid);
        return at == null ? 0L : at;
    }

    /** The sessions the file is shared to (empty when none). */
    public List<String> getShares(String fileId) {
        List<String> list = shares.get(fileId);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /**
     * Stops sharing the file to the given sessions; returns the request id, or null when the file
     * is shared to none of them.
     */
    public String unshareFile(String fileId, List<String> sessionJids) {
        List<String> list = shares.get(fileId);
        if (list == null || sessionJids == null || !list.removeAll(sessionJids)) {
            return null;
        }
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().notifyFileUnshared(fileId);
        return UUID.randomUUID().toString();
    }

    /** The account's file policy: 1 means files can be shared. */
    public int getFileContentMgmtOption() {
        return 1;
    }

    private final List<ZoomFile> files = new ArrayList<>();

    /** The messenger service reports a shared file. */
    public void addFile(ZoomFile file) {
        files.add(file);
    }

    /** A copy of the file sent with the message, or null. */
    public ZoomFile getFileWithMessageID(String sessionId, String messageId) {
        for (ZoomFile file : files) {
            if (messageId != null && messageId.equals(file.messageId) && (sessionId == null || sessionId.equals(file.sessionId))) {
                return file;
            }
        }
        return getFileWithWebFileID(sharedMessages.get(messageId));
    }

    public ZoomFile getFileWithWebFileID(String webFileId) {
        for (ZoomFile file : files) {
            if (webFileId != null && webFileId.equals(file.webFileId)) {
                return file;
            }
        }
        return null;
    }

    /** Lets go of a file object that was read. */
    public void destroyFileObject(ZoomFile file) {
    }

    /** The files whose name holds the key (case aside, as the server folds it whatever the phone's language), with where it matched. */
    public PTAppProtos.FileFilterSearchResults searchFiles(String key) {
        List<PTAppProtos.FileFilterSearchResult> results = new ArrayList<>();
        String k = key == null ? "" : key;
        for (ZoomFile file : files) {
            // No key finds nothing, as the message search does.
            int at = file.fileName == null || k.isEmpty() ? -1 : ZoomMessenger.indexOfIgnoreCase(file.fileName, k, 0);
            if (at >= 0) {
                List<PTAppProtos.HighlightPositionItem> hits = new ArrayList<>();
                hits.add(new PTAppProtos.HighlightPositionItem(at, at + k.length()));
                List<PTAppProtos.FileMatchInfo> matches = new ArrayList<>();
                matches.add(new PTAppProtos.FileMatchInfo(file.fileName, 1, 0, hits));
                results.add(new PTAppProtos.FileFilterSearchResult(file.webFileId, matches));
            }
        }
        return new PTAppProtos.FileFilterSearchResults(results);
    }

    /** The web ids of the files sent in or shared to a session. */
    public List<String> getSessionFileIds(String sessionId) {
        List<String> ids = new ArrayList<>();
        for (ZoomFile file : files) {
            if (sessionId.equals(file.sessionId) || getShares(file.webFileId).contains(sessionId)) {
                ids.add(file.webFileId);
            }
        }
        return ids;
    }
}
