// Stands in for the meeting SDK's usage-report service (com.belrozo.videobox.ptapp.MonitorLogService), which no registry serves.
package com.belrozo.videobox.ptapp;

import android.util.Log;

import app.cache.sparse.SparseData;

/**
 * The SDK's usage reports: the stand-in reports to no one and only logs the event.
 */
public class MonitorLogService {

    public static void eventTrack(SparseData event) {
        Log.d("MonitorLogService", "event " + event);
    }
}
