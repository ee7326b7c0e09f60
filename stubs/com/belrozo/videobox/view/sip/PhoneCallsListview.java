// Stands in for the meeting SDK's recent-calls list view (com.belrozo.videobox.view.sip.PhoneCallsListview), which no registry serves.
package com.belrozo.videobox.view.sip;

import android.content.Context;
import android.widget.ListView;

import com.belrozo.videobox.ptapp.PTApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import app.meeting.session.CallPeerInfo;
import app.sip.dialog.AlwaysChangedObservable;
import app.sip.dialog.PhoneCallsPanel;
import app.sip.dialog.RecentCallAdapter;

/**
 * Lists the engine's call history through the project's RecentCallAdapter; with missedOnly, only
 * the missed calls (status 1 or 4). While on screen it reloads when the engine records a call or a
 * contact is renamed (as the chats list does), and it reloads when it comes back on screen.
 */
public class PhoneCallsListview extends ListView {

    public RecentCallAdapter b;
    public PhoneCallsPanel c;
    private final boolean missedOnly;
    private final Observer historyObserver = (history, call) -> {
        loadHistory();
        c.onHistoryChanged();
    };
    private final com.belrozo.videobox.ptapp.ZoomMessengerUI.IZoomMessengerUIListener buddyListener =
            new com.belrozo.videobox.ptapp.ZoomMessengerUI.SimpleZoomMessengerUIListener() {
                @Override
                public void onBuddyListUpdated() {
                    historyObserver.update(AlwaysChangedObservable.INSTANCE, null);
                }
            };

    public PhoneCallsListview(Context context, PhoneCallsPanel panel, boolean missedOnly) {
        super(context);
        this.c = panel;
        this.missedOnly = missedOnly;
        this.b = new RecentCallAdapter(context, this);
        setAdapter(this.b);
        loadHistory();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AlwaysChangedObservable.INSTANCE.addObserver(historyObserver);
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().addListener(buddyListener);
        // Back on screen (the home shown again after a menu page): calls recorded meanwhile show.
        historyObserver.update(AlwaysChangedObservable.INSTANCE, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        AlwaysChangedObservable.INSTANCE.deleteObserver(historyObserver);
        com.belrozo.videobox.ptapp.ZoomMessengerUI.getInstance().removeListener(buddyListener);
        super.onDetachedFromWindow();
    }

    /** Reads the engine's call history into the adapter, each call's contact named as the messenger has them now. */
    public void loadHistory() {
        List<CallPeerInfo> items = new ArrayList<>();
        for (CallPeerInfo info : PTApp.getInstance().getCallHistoryMgr().getAllCallHistory()) {
            // A contact's call shows under the contact's name of now (renamed since the call).
            info.resolveBuddyName();
            if (!missedOnly || info.status == 1 || info.status == 4) {
                items.add(info);
            }
        }
        b.items = items;
        b.notifyDataSetChanged();
    }
}
