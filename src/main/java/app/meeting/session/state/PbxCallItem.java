package app.meeting.session.state;

/**
 * One PBX call-history row. timestamp is in seconds; audioFile is the recording of an answered call.
 */
public class PbxCallItem {
    public String callId;
    public boolean missed;
    public boolean incoming;
    public boolean answered;
    public String incomingName;
    public String incomingNumber;
    public String outgoingName;
    public String outgoingNumber;
    /** The number spaced out for screen readers, filled on first bind. */
    public String cachedNumber;
    public AudioFileInfo audioFile;
    public long timestamp;
}
