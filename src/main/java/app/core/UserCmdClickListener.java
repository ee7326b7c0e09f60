/*
 * Dialog click listener that, on any button, sends user command 63 with argument 0L through
 * ConfMgr.handleUserCmd.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Handler;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.Objects;

public class UserCmdClickListener implements DialogInterface.OnClickListener {
    public final ConfActivityNormal activity;

    public UserCmdClickListener(ConfActivityNormal activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ConfActivityNormal confActivityNormal = this.activity;
        Handler handler = ConfActivityNormal.c0;
        // requireNonNull throws before the command is sent if the listener was built with a null
        // activity.
        Objects.requireNonNull(confActivityNormal);
        ConfMgr.getInstance().handleUserCmd(63, 0L);
    }
}
