/*
 * Holder for one voicemail's id, sender, recipient name, unread flag, creation time and audio
 * files.
 */
package app.meeting.session.state;

import java.util.List;

public class VoiceMailRecord {
    public String voiceMailId;
    public String fromUserName;
    public String fromPhoneNumber;
    public String toUserName;
    public boolean unread;
    public long createTime;
    public List<AudioFileInfo> audioFiles;
}
