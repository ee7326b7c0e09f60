/*
 * Callable reporting whether the current meeting item has H.323 enabled, returning FALSE when
 * either the conference context or its meeting item is missing.
 */
package app.core;

import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.MeetingInfo;

import java.util.concurrent.Callable;

public class H323EnabledTask implements Callable<Object> {

    public H323EnabledTask(ConfService.a_2 owner) {
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        MeetingInfo meetingItem;
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        // The assignment inside the condition runs only after the context null check passes, so
        // getMeetingItem is never called on null.
        return (confContext == null || (meetingItem = confContext.getMeetingItem()) == null) ? Boolean.FALSE : Boolean.valueOf(meetingItem.getIsH323Enabled());
    }
}
