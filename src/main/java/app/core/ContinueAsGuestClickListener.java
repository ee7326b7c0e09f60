/*
 * Dialog click listener that asks the conference manager to continue joining as a guest, whichever
 * button is pressed.
 */
package app.core;

import android.content.DialogInterface;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.ConfMgr;

public class ContinueAsGuestClickListener implements DialogInterface.OnClickListener {
    public ContinueAsGuestClickListener(ConfActivity confActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfMgr.getInstance().continueJoinAsGuest();
    }
}
