/*
 * Runnable that starts the activity class chosen by ConfActivity.I0 for the context, with action
 * ConfActivity.q and with the url action and screen name as extras.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.app.ZMActivity;

public final class UrlActionLaunchRunnable implements Runnable {
    public final Context context;
    public final String urlAction;
    public final String screenName;

    public UrlActionLaunchRunnable(Context context, String str, String str2) {
        this.context = context;
        this.urlAction = str;
        this.screenName = str2;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.context, ConfActivity.I0(this.context));
        Context context = this.context;
        // Android requires NEW_TASK for starts from a non-activity context; a ZMActivity whose l0
        // check fails gets the flag as well.
        if (!(context instanceof ZMActivity) || !((ZMActivity) context).l0()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setAction(ConfActivity.q);
        intent.putExtra("urlAction", this.urlAction);
        intent.putExtra("screenName", this.screenName);
        this.context.startActivity(intent);
    }
}
