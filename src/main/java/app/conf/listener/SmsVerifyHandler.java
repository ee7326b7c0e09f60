/*
 * Implements SmsVerifyBase; the constructor takes an RTC verify-code handler.
 */
package app.conf.listener;

import us.zoom.internal.RTCVerifySMSVerificationCodeHandler;

public class SmsVerifyHandler implements SmsVerifyBase {

    public SmsVerifyHandler(RTCVerifySMSVerificationCodeHandler handler) {
    }

}
