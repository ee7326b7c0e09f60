// Stands in for the meeting SDK's SMS-code check handle (us.zoom.internal), which no registry serves.
package us.zoom.internal;

public class RTCVerifySMSVerificationCodeHandler {
}
