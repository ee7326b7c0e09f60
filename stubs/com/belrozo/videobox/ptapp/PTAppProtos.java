// Stands in for the meeting SDK's engine data messages (com.belrozo.videobox.ptapp.PTAppProtos), which no registry serves.
package com.belrozo.videobox.ptapp;

import java.util.List;

/** The data messages the engine hands to the UI. */
public class PTAppProtos {

    /** A message's file kept by a storage service (type 1 Dropbox, 2 OneDrive, 3 Google Drive, 4 Box, else a link). */
    public static class FileIntegrationInfo {
        private final String fileName;
        private final long fileSize;
        private final int type;
        private final String previewUrl;

        public FileIntegrationInfo(String fileName, long fileSize, int type, String previewUrl) {
            this.fileName = fileName;
            this.fileSize = fileSize;
            this.type = type;
            this.previewUrl = previewUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public long getFileSize() {
            return fileSize;
        }

        public int getType() {
            return type;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }
    }

    /** An animated picture found by the GIF service (none is reachable here). */
    public static class GiphyMsgInfo {
        public String getMobileUrl() {
            return null;
        }
    }

    /** The SIP settings of the user's phone, as the PBX service sends them. Protocol 0-3: UDP, TCP, TLS, AUTO. */
    public static class SipPhoneIntegration {
        private final String domain;
        private final String registerServer;
        private final int protocol;
        private final String proxyServer;
        private final int registrationExpiry;
        private final String password;
        private final String authoriztionName;
        private final String voiceMail;

        public SipPhoneIntegration(String domain, String registerServer, int protocol, String proxyServer,
                                   int registrationExpiry, String password, String authoriztionName, String voiceMail) {
            this.domain = domain;
            this.registerServer = registerServer;
            this.protocol = protocol;
            this.proxyServer = proxyServer;
            this.registrationExpiry = registrationExpiry;
            this.password = password;
            this.authoriztionName = authoriztionName;
            this.voiceMail = voiceMail;
        }

        public String getDomain() {
            return domain;
        }

        public String getRegisterServer() {
            return registerServer;
        }

        public int getProtocol() {
            return protocol;
        }

        public String getProxyServer() {
            return proxyServer;
        }

        public int getRegistrationExpiry() {
            return registrationExpiry;
        }

        public String getPassword() {
            return password;
        }

        public String getAuthoriztionName() {
            return authoriztionName;
        }

        public String getVoiceMail() {
            return voiceMail;
        }
    }

    /** Where a search hit lies in a message's content: start and end positions. */
    public static class HighlightPositionItem {
        private final int start;
        private final int end;

        public HighlightPositionItem(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    /**
     * A chat message found by a search, with its hits; highlight type 1 counts positions in
     * Unicode code points, 0 in chars.
     */
    public static class MessageSearchResult {
        private final String msgId;
        private final String sessionId;
        private final String senderJid;
        private final String senderName;
        private final long sendTime;
        private final String keyWord;
        private final String content;
        private final int highlightType;
        private final List<HighlightPositionItem> highlightPos;

        public MessageSearchResult(String msgId, String sessionId, String senderJid, String senderName, long sendTime,
                                   String keyWord, String content, int highlightType, List<HighlightPositionItem> highlightPos) {
            this.msgId = msgId;
            this.sessionId = sessionId;
            this.senderJid = senderJid;
            this.senderName = senderName;
            this.sendTime = sendTime;
            this.keyWord = keyWord;
            this.content = content;
            this.highlightType = highlightType;
            this.highlightPos = highlightPos;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getSenderJid() {
            return senderJid;
        }

        public String getSenderName() {
            return senderName;
        }

        public long getSendTime() {
            return sendTime;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public String getContent() {
            return content;
        }

        public int getHighlightType() {
            return highlightType;
        }

        public List<HighlightPositionItem> getHighlightPosList() {
            return highlightPos;
        }

        public HighlightPositionItem getHighlightPos(int index) {
            return highlightPos.get(index);
        }
    }

    /** A country of the account's call-in list: ISO id, calling code ("+86") and name. */
    public static class CountryCodePT {
        private final String id;
        private final String code;
        private final String name;

        public CountryCodePT(String id, String code, String name) {
            this.id = id;
            this.code = code;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /** The account's call-in countries. */
    public static class CountryCodelistProto {
        private final List<CountryCodePT> callinCountryCodes;

        public CountryCodelistProto(List<CountryCodePT> callinCountryCodes) {
            this.callinCountryCodes = callinCountryCodes;
        }

        public List<CountryCodePT> getCallinCountryCodesList() {
            return callinCountryCodes;
        }
    }

    /** A PBX recording or voicemail sound file. */
    public static class PBXAudioFileProto {
        private final String id;
        private final String localFileName;
        private final int fileDuration;
        private final boolean fileInLocal;

        public PBXAudioFileProto(String id, String localFileName, int fileDuration, boolean fileInLocal) {
            this.id = id;
            this.localFileName = localFileName;
            this.fileDuration = fileDuration;
            this.fileInLocal = fileInLocal;
        }

        public String getId() {
            return id;
        }

        public String getLocalFileName() {
            return localFileName;
        }

        public int getFileDuration() {
            return fileDuration;
        }

        public boolean getIsFileInLocal() {
            return fileInLocal;
        }

        public boolean getIsFileDownloading() {
            return false;
        }

        public int getFileDownloadPercent() {
            return fileInLocal ? 100 : 0;
        }

        public int getAudioFileFormat() {
            return 0;
        }

        public String getOwnerID() {
            return null;
        }

        public int getOwnerType() {
            return 0;
        }
    }

    /** One PBX call-history record; createTime in seconds. */
    public static class PBXCallHistoryProto {
        private final String id;
        private final long createTime;
        private final String fromPhoneNumber;
        private final String fromUserName;
        private final String toPhoneNumber;
        private final String toUserName;
        private final boolean inBound;
        private final boolean missedCall;
        private final PBXAudioFileProto recordingAudioFile;

        public PBXCallHistoryProto(String id, long createTime, String fromPhoneNumber, String fromUserName,
                String toPhoneNumber, String toUserName, boolean inBound, boolean missedCall,
                PBXAudioFileProto recordingAudioFile) {
            this.id = id;
            this.createTime = createTime;
            this.fromPhoneNumber = fromPhoneNumber;
            this.fromUserName = fromUserName;
            this.toPhoneNumber = toPhoneNumber;
            this.toUserName = toUserName;
            this.inBound = inBound;
            this.missedCall = missedCall;
            this.recordingAudioFile = recordingAudioFile;
        }

        public String getId() {
            return id;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getFromPhoneNumber() {
            return fromPhoneNumber;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public String getToPhoneNumber() {
            return toPhoneNumber;
        }

        public String getToUserName() {
            return toUserName;
        }

        public boolean getIsInBound() {
            return inBound;
        }

        public boolean getIsMissedCall() {
            return missedCall;
        }

        public boolean getIsRecordingExist() {
            return recordingAudioFile != null;
        }

        public PBXAudioFileProto getRecordingAudioFile() {
            return recordingAudioFile;
        }

        public int getCallDuration() {
            return 0;
        }

        public boolean getIsDeletePending() {
            return false;
        }

        public int getResultType() {
            return missedCall ? 1 : 0;
        }
    }

    /** One voicemail left on the PBX; createTime in seconds. */
    public static class PBXVoiceMailHistoryProto {
        private final String id;
        private final long createTime;
        private final String fromPhoneNumber;
        private final String fromUserName;
        private final boolean unread;
        private final List<PBXAudioFileProto> audioFileList;

        public PBXVoiceMailHistoryProto(String id, long createTime, String fromPhoneNumber, String fromUserName,
                boolean unread, List<PBXAudioFileProto> audioFileList) {
            this.id = id;
            this.createTime = createTime;
            this.fromPhoneNumber = fromPhoneNumber;
            this.fromUserName = fromUserName;
            this.unread = unread;
            this.audioFileList = audioFileList;
        }

        public String getId() {
            return id;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getFromPhoneNumber() {
            return fromPhoneNumber;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public boolean getIsUnread() {
            return unread;
        }

        public List<PBXAudioFileProto> getAudioFileList() {
            return audioFileList;
        }

        public boolean getIsChangeStatusPending() {
            return false;
        }

        public boolean getIsDeletePending() {
            return false;
        }
    }

    /** A messenger contact as the engine hands it to the lists. */
    public static class BuddyItem {
        private final String jid;
        private final String screenName;
        private final int presence;
        private final String localPicturePath;
        private final String picture;
        private final boolean isPending;
        private final boolean isNoneFriend;

        public BuddyItem(String jid, String screenName, int presence, String localPicturePath, String picture,
                         boolean isPending, boolean isNoneFriend) {
            this.jid = jid;
            this.screenName = screenName;
            this.presence = presence;
            this.localPicturePath = localPicturePath;
            this.picture = picture;
            this.isPending = isPending;
            this.isNoneFriend = isNoneFriend;
        }

        public String getJid() {
            return jid;
        }

        public String getScreenName() {
            return screenName;
        }

        public int getPresence() {
            return presence;
        }

        public String getLocalPicturePath() {
            return localPicturePath;
        }

        public String getPicture() {
            return picture;
        }

        public boolean getIsPending() {
            return isPending;
        }

        public boolean getIsNoneFriend() {
            return isNoneFriend;
        }
    }

    /** The files a file search found; the total counts them. */
    public static class FileFilterSearchResults {
        private final List<FileFilterSearchResult> results;

        public FileFilterSearchResults(List<FileFilterSearchResult> results) {
            this.results = results;
        }

        public int getTotalSize() {
            return results.size();
        }

        public List<FileFilterSearchResult> getSearchResultList() {
            return results;
        }
    }

    /** A file found by a search, with where it matched. */
    public static class FileFilterSearchResult {
        private final String fileId;
        private final List<FileMatchInfo> matchInfos;

        public FileFilterSearchResult(String fileId, List<FileMatchInfo> matchInfos) {
            this.fileId = fileId;
            this.matchInfos = matchInfos;
        }

        public String getFileId() {
            return fileId;
        }

        public List<FileMatchInfo> getMatchInfosList() {
            return matchInfos;
        }
    }

    /** Where a file matched (type 1 its name), its positions counted in chars (0) or code points (1). */
    public static class FileMatchInfo {
        private final String content;
        private final int type;
        private final int highlightType;
        private final List<HighlightPositionItem> matchInfos;

        public FileMatchInfo(String content, int type, int highlightType, List<HighlightPositionItem> matchInfos) {
            this.content = content;
            this.type = type;
            this.highlightType = highlightType;
            this.matchInfos = matchInfos;
        }

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        public int getHighlightType() {
            return highlightType;
        }

        public List<HighlightPositionItem> getMatchInfosList() {
            return matchInfos;
        }
    }

    /** How long the messenger keeps messages and files on the device. */
    public static class LocalStorageTimeInterval {
        private final long year;
        private final long month;
        private final long day;

        public LocalStorageTimeInterval(long year, long month, long day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public long getYear() {
            return year;
        }

        public long getMonth() {
            return month;
        }

        public long getDay() {
            return day;
        }
    }
}
