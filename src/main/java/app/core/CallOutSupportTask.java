/*
 * Callable that answers whether the current meeting supports calling out. It returns TRUE only
 * when a conference context and meeting item exist, the call-out type is nonzero and telephony is
 * not turned off.
 */
package app.core;

import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.MeetingInfo;

import java.util.concurrent.Callable;

public class CallOutSupportTask implements Callable<Object> {

    public CallOutSupportTask(ConfService.a_2 owner) {
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        MeetingInfo meetingItem;
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // For example, a nonzero call-out type with telephony off still yields FALSE, and a
        // missing context yields FALSE without reading any meeting item.
        return (confContext == null || (meetingItem = confContext.getMeetingItem()) == null) ? Boolean.FALSE : Boolean.valueOf(meetingItem.getSupportCallOutType() != 0 && !meetingItem.getTelephonyOff());
    }
}
