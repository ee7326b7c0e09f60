/*
 * Runnable that starts the activity class chosen by ConfActivity.I0 with action ConfActivity.s_2,
 * choosing which context launches it.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.CallingActivity;
import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.app.ZMActivity;

public final class StartConfActivityTask implements Runnable {
    public final Context context;

    public StartConfActivityTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Context context = this.context;
        // The given context launches directly if it is a ZMActivity with l0 true and not a
        // CallingActivity. Otherwise ZMActivity.a_5 is used when it is non-null, not a
        // CallingActivity and has l0 true; failing that, the given context launches with NEW_TASK.
        // For example, from a CallingActivity with no suitable a_5, the intent gets NEW_TASK.
        boolean needNewTask = false;
        boolean needFallback = true;
        Context context2 = context;
        if (context instanceof ZMActivity) {
            ZMActivity zMActivity = (ZMActivity) context;
            if (zMActivity.l0() && !(this.context instanceof CallingActivity)) {
                needFallback = false;
            }
        }
        if (needFallback) {
            ZMActivity zMActivity2 = ZMActivity.a_5;
            if (zMActivity2 != null && !(zMActivity2 instanceof CallingActivity) && zMActivity2.l0()) {
                context2 = zMActivity2;
            } else {
                needNewTask = true;
            }
        }
        // The target class comes from the original context even when context2 is a different
        // activity.
        Intent intent = new Intent(context2, ConfActivity.I0(this.context));
        if (needNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setAction(ConfActivity.s_2);
        context2.startActivity(intent);
    }
}
