// Stands in for the meeting SDK's usage-analytics tracker (com.belrozo.videobox.ptapp.ZoomLogEventTracking), which no registry serves: events are only logged.
package com.belrozo.videobox.ptapp;

import android.util.Log;

/**
 * Usage events of the chat screens; the stand-in writes them to the log and sends nothing.
 */
public class ZoomLogEventTracking {

    private static final String TAG = "ZoomLogEventTracking";

    public static void eventTrackAddBuddy(boolean isGroup) {
        Log.i(TAG, "add buddy, group=" + isGroup);
    }

    public static void eventTrackAddToContactsList() {
        Log.i(TAG, "add to phone contacts");
    }

    public static void eventTrackRemoveContact() {
        Log.i(TAG, "remove contact");
    }

    public static void eventTrackUnblockContact() {
        Log.i(TAG, "unblock contact");
    }

    public static void eventTrackOpenFile(boolean isGroup) {
        Log.i(TAG, "open file, group=" + isGroup);
    }

    public static void eventTrackCancelDownload(boolean isGroup) {
        Log.i(TAG, "cancel download, group=" + isGroup);
    }

    public static void eventTrackShare(boolean isGroup, String kind) {
        Log.i(TAG, "share " + kind + ", group=" + isGroup);
    }

    public static void eventTrackMarkUnread(boolean isGroup) {
        Log.i(TAG, "mark unread, group=" + isGroup);
    }

    public static void eventTrackEditMessage(boolean isGroup) {
        Log.i(TAG, "edit message, group=" + isGroup);
    }

    public static void eventTrackDeleteMessage(boolean isGroup, String kind, String extension) {
        Log.i(TAG, "delete " + kind + " " + extension + ", group=" + isGroup);
    }
}
