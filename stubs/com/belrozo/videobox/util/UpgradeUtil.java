// Stands in for the meeting SDK's upgrade helper (com.belrozo.videobox.util.UpgradeUtil), which no registry serves.
package com.belrozo.videobox.util;

import app.chat.dialog.UpgradeDialogFragment;
import app.chat.update.UpdateManager;
import us.zoom.androidlib.app.ZMActivity;

/** Upgrades the SDK to the newest version the version check found: downloads its package. */
public class UpgradeUtil {

    /**
     * Shows the download (its progress, then its failure) in the dialog's download layout and starts it; the dialog
     * is shown first, so that it is there to hear the download's events.
     */
    public static void upgrade(ZMActivity activity) {
        new UpgradeDialogFragment().show(activity.getSupportFragmentManager(), UpgradeDialogFragment.class.getName());
        UpdateManager.getInstance(activity).startDownload(activity);
    }

    /** Downloads the package again from its address, after a failed download. */
    public static void upgradeByUrl(ZMActivity activity) {
        UpdateManager.getInstance(activity).startDownload(activity);
    }
}
