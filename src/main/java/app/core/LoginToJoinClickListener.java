/*
 * Dialog click listener that calls loginToJoinMeetingForGuest on the conference manager, whichever
 * button is pressed.
 */
package app.core;

import android.content.DialogInterface;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;

public class LoginToJoinClickListener implements DialogInterface.OnClickListener {
    public LoginToJoinClickListener(ConfActivity confActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfMgr.getInstance().loginToJoinMeetingForGuest();
    }
}
