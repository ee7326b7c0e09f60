package app.core.util.helper;

import android.os.Bundle;

import app.ui.dialog2.AlertDialog2;

/** Small builders of the chat list: keyed ids, argument bundles, and showing a dialog. */
public class AppRequestBuilder {

    /** A builder that starts with the key and a dash. */
    public static StringBuilder newKeyedBuilder(String key) {
        return new StringBuilder(key).append('-');
    }

    public static Bundle newBundle(String key1, String value1, String key2, String value2) {
        return app.util.AppRequestBuilder.bundleOf(key1, value1, key2, value2);
    }

    /** Shows the dialog; cancelOnTouchOutside closes it on a touch outside. */
    public static void showDialog(AlertDialog2 dialog, boolean cancelable, boolean cancelOnTouchOutside) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }
}
