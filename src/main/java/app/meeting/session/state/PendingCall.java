package app.meeting.session.state;

/**
 * An inbound call announced by a push before the phone's SIP service has it: the caller's number, the
 * push's tag and when it came.
 */
public class PendingCall {
    public String number;
    public String tag;
    public boolean checked;
    public long receivedTime;

    public PendingCall(String number, String tag) {
        this.number = number;
        this.tag = tag;
        this.receivedTime = System.currentTimeMillis();
    }
}
