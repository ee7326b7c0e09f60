package app.meeting.session.state;

/**
 * One PBX call-history record as parseCallHistory fills it; createTime is in seconds.
 */
public class CallHistoryItem {
    public String callId;
    public long createTime;
    public String fromPhoneNumber;
    public String fromUserName;
    public String toPhoneNumber;
    public String toUserName;
    public boolean inbound;
    public boolean missedCall;
    public boolean recordingExists;
    public AudioFileInfo recordingAudio;
}
