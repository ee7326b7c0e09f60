/*
 * Runnable that starts the activity class chosen by ConfActivity.I0 for the context, with action
 * ConfActivity.r.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.app.ZMActivity;

public final class ShowConfActivityTask implements Runnable {
    public final Context context;

    public ShowConfActivityTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.context, ConfActivity.I0(this.context));
        Context context = this.context;
        // NEW_TASK is added unless the context is a ZMActivity whose l0 returns true; Android
        // requires this flag when an activity is started from a non-activity context.
        if (!(context instanceof ZMActivity) || !((ZMActivity) context).l0()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setAction(ConfActivity.r);
        this.context.startActivity(intent);
    }
}
