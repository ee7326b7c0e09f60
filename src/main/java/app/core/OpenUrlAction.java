/*
 * Shows the conference screen's ConfActivity.v dialog, with a screen name, a URL action and a
 * start flag passed as fragment arguments. The values are fixed at construction and copied into a
 * new Bundle on each run.
 */
package app.core;

import android.os.Bundle;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class OpenUrlAction extends EventAction {
    public final boolean isStart;
    public final String screenName;
    public final String urlAction;

    public OpenUrlAction(ConfActivity confActivity, String str, String screenName, String urlAction, boolean isStart) {
        super(str);
        this.screenName = screenName;
        this.urlAction = urlAction;
        this.isStart = isStart;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        // Each run builds a new dialog and a new Bundle, so running twice shows two instances
        // under the same class-name tag.
        ConfActivity.v openUrlDialog = new ConfActivity.v();
        Bundle bundle = new Bundle();
        // The values are stored under the keys "screenName", "urlAction" and "isStart"; a reader
        // using any other key gets no value.
        bundle.putString("screenName", this.screenName);
        bundle.putString("urlAction", this.urlAction);
        bundle.putBoolean("isStart", this.isStart);
        openUrlDialog.setArguments(bundle);
        openUrlDialog.show(((ConfActivity) iUIElement).getSupportFragmentManager(), ConfActivity.v.class.getName());
    }
}
