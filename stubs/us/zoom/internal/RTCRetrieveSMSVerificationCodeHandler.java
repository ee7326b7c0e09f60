// Stands in for the meeting SDK's SMS-code request handle (us.zoom.internal), which no registry serves.
package us.zoom.internal;

public class RTCRetrieveSMSVerificationCodeHandler {
}
