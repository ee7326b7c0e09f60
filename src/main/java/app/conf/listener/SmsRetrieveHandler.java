/*
 * Implements SmsRetrieveBase with a constructor that takes an RTC retrieve-code handler.
 */
package app.conf.listener;

import us.zoom.internal.RTCRetrieveSMSVerificationCodeHandler;

public class SmsRetrieveHandler implements SmsRetrieveBase {

    public SmsRetrieveHandler(RTCRetrieveSMSVerificationCodeHandler handler) {
    }

}
