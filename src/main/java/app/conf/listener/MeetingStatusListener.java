/*
 * Receives status changes with mapped error codes, which MeetingController posts on the UI
 * handler.
 */
package app.conf.listener;

import us.zoom.androidlib.util.IListener;

public interface MeetingStatusListener extends IListener {
    void onStatusChanged(MeetingStatus status, int errorCode, int internalErrorCode);
}
