/*
 * On each click, fetches the ConfMgr singleton and calls its admit-all-silent-users method; the
 * constructor ignores its argument and stores nothing.
 */
package app.conf.more;

import android.view.View;

import com.belrozo.videobox.confapp.ConfMgr;

// Admits all silent users into the meeting.
public class AdmitAllClickListener implements View.OnClickListener {
    public AdmitAllClickListener(SearchHost owner) {
    }

    @Override
    public void onClick(View v) {
        ConfMgr conf = ConfMgr.getInstance();
        conf.admitAllSilentUsersIntoMeeting();
    }
}
