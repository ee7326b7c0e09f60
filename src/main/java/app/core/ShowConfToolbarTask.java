/*
 * Runnable that acts only when l0() holds and the conference has a meeting item. With self
 * telephony on, it passes the other telephony conference info to S2. Otherwise, unless the call
 * was auto-called or cancelled, it hands the support fragment manager and a focus id to e_2.w0.
 */
package app.core;

import app.conf.more.e_2;

import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.MeetingInfo;

public class ShowConfToolbarTask implements Runnable {
    public final ConfActivityNormal activity;

    public ShowConfToolbarTask(ConfActivityNormal activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.l0())
            return;
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null)
            return;
        MeetingInfo meetingItem = confContext.getMeetingItem();
        if (meetingItem == null)
            return;
        if (meetingItem.getIsSelfTelephonyOn()) {
            activity.S2(meetingItem.getOtherTeleConfInfo());
        } else {
            if (ConfMgr.getInstance().getConfDataHelper().ismIsAutoCalledOrCanceledCall())
                return;
            FragmentManager supportFragmentManager;
            // Stays 0 when W0() holds, which also leaves the toolbar alone; otherwise the toolbar
            // is shown and kept from auto-hiding, and the id becomes R.id.btnAudio if c2() holds.
            int focusCmdId = 0;
            if (activity.W0())
                supportFragmentManager = activity.getSupportFragmentManager();
            else {
                activity.showToolbar(true, false);
                activity.disableToolbarAutoHide();
                supportFragmentManager = activity.getSupportFragmentManager();
                if (activity.c2())
                    focusCmdId = R.id.btnAudio;
            }
            e_2.w0(supportFragmentManager, focusCmdId);
        }
    }
}
