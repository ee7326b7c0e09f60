// Stands in for the meeting SDK's SIP event hub (com.belrozo.videobox.sip.server.SIPCallEventListenerUI), which no registry serves.
package com.belrozo.videobox.sip.server;

import app.meeting.session.SipCallStub;
import us.zoom.androidlib.util.IListener;

/**
 * The SIP engine's callbacks: a_2 is the listener type, b_2 an adapter that ignores every event.
 */
public class SIPCallEventListenerUI {

    public interface a_2 extends IListener {
        void OnCallStatusUpdate(String callId, int callStatus);

        void OnCallTerminate(String callId, int errorCode);

        void OnRegisterResult(SipCallStub result);

        void OnSIPCallServiceStarted();

        void OnInboundCallPushDuplicateChecked(boolean isDuplicate, String pushNumber);

        void OnSipServiceNeedRegiste(boolean needRegister, int reason);

        void OnRequestDoneForQueryPBXUserInfo();
    }

    public static class b_2 implements a_2 {
        @Override
        public void OnCallStatusUpdate(String callId, int callStatus) {
        }

        @Override
        public void OnCallTerminate(String callId, int errorCode) {
        }

        @Override
        public void OnRegisterResult(SipCallStub result) {
        }

        @Override
        public void OnSIPCallServiceStarted() {
        }

        @Override
        public void OnInboundCallPushDuplicateChecked(boolean isDuplicate, String pushNumber) {
        }

        @Override
        public void OnSipServiceNeedRegiste(boolean needRegister, int reason) {
        }

        @Override
        public void OnRequestDoneForQueryPBXUserInfo() {
        }
    }
}
