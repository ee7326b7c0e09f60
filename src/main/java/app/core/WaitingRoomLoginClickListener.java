/*
 * Dialog click listener that asks ConfMgr to log in from the waiting room. Before that, it calls
 * a() on the silent view's b when the conference supports putting users in the waiting list on
 * entry.
 */
package app.core;

import android.content.DialogInterface;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.view.OnSilentView;

public class WaitingRoomLoginClickListener implements DialogInterface.OnClickListener {
    public final ConfActivityNormal activity;

    public WaitingRoomLoginClickListener(ConfActivityNormal activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CmmConfContext confContext;
        OnSilentView onSilentView = this.activity.A0;
        // The extra step is skipped in layout-editor mode, with no conference context, with a null
        // b, or when supportPutUserinWaitingListUponEntryFeature is false.
        if (!onSilentView.isInEditMode()) {
            ConfMgr confMgr = ConfMgr.getInstance();
            confContext = confMgr.getConfContext();
            if (confContext != null && onSilentView.b != null && confContext.supportPutUserinWaitingListUponEntryFeature()) {
                onSilentView.b.a();
            }
        }
        // Sent on every click, whether or not the step above ran.
        ConfMgr.getInstance().loginWhenInWaitingRoom();
    }
}
