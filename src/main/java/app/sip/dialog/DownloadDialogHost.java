package app.sip.dialog;

import android.content.Context;

import app.ui.dialog2.ActionItem;
import app.ui.dialog2.ActionItemList;

/**
 * The dial pad's mode menu: its options, each with the action DialogModeClickListener acts on.
 */
public class DownloadDialogHost extends ActionItemList<DownloadDialogHost.OptionItem> {

    public static class OptionItem extends ActionItem {
        public OptionItem(int action, String label) {
            super(action, label);
        }
    }

    public DownloadDialogHost(Context context) {
        super(context, false);
    }
}
