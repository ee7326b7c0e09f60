/*
 * Empty type passed to SipInboundCallManager's register-result callback.
 */
package app.meeting.session;

public class SipCallStub {
}
