/*
 * On click, starts a messenger buddy search with the search key of the NotifyTipFragment held in
 * the list view's m field. It does this only while the messenger exists and reports a good
 * connection. Any waiting dialog already showing is dismissed first, and a new one is shown only
 * when the search call returns true.
 */
package app.conf.more;

import android.view.View;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.InviteBuddyListView;

import app.chat.dialog.NotifyTipFragment;

import us.zoom.androidlib.util.UIUtil;

public class WaitingSearchClickListener implements View.OnClickListener {
    public final InviteBuddyListView view;

    @Override
    public void onClick(View v) {
        // The cast requires view.m to be a NotifyTipFragment.
        NotifyTipFragment tip = (NotifyTipFragment) view.m;
        PTApp ptApp = PTApp.getInstance();
        ZoomMessenger zoomMessenger = ptApp.getZoomMessenger();
        if (zoomMessenger != null && zoomMessenger.isConnectionGood()) {
            if (tip.waitingDialog != null && tip.waitingDialog.isShowing())
                tip.waitingDialog.dismiss();
            if (zoomMessenger.searchBuddyByKey(tip.getSearchKey())) {
                tip.waitingDialog = UIUtil.showSimpleWaitingDialog(tip.getActivity(), R.string.zm_msg_waiting);
            }
        }
    }

    public WaitingSearchClickListener(InviteBuddyListView view) {
        this.view = view;
    }
}
