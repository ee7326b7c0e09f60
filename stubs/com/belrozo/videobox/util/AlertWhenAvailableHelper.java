// Stands in for the meeting SDK's presence alerts (com.belrozo.videobox.util.AlertWhenAvailableHelper), which no registry serves.
package com.belrozo.videobox.util;

import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;

/** The contacts the user wants to be told about when they come online. */
public class AlertWhenAvailableHelper {

    private static AlertWhenAvailableHelper instance;
    private final List<String> queue = new ArrayList<>();

    public static synchronized AlertWhenAvailableHelper getInstance() {
        if (instance == null) {
            instance = new AlertWhenAvailableHelper();
        }
        return instance;
    }

    /** Adds the contact once. */
    public void checkAndAddToAlertQueen(ZMActivity activity, IMAddrBookItem item) {
        if (item != null && item.h != null && !queue.contains(item.h)) {
            queue.add(item.h);
        }
    }

    public boolean isInAlertQueen(String jid) {
        return queue.contains(jid);
    }
}
