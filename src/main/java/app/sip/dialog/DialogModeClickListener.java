/*
 * Maps a tapped dialog option to a mode passed to the dial keyboard fragment's C0. The tapped
 * index is looked up in the host's item list, and the item is cast to
 * DownloadDialogHost.OptionItem.
 */
package app.sip.dialog;

import android.content.DialogInterface;

import app.ui.dialog2.ActionItem;

import com.belrozo.videobox.view.sip.SipDialKeyboardFragment;

public class DialogModeClickListener implements DialogInterface.OnClickListener {
    public final SipDialKeyboardFragment fragment;
    public final DownloadDialogHost options;

    public DialogModeClickListener(SipDialKeyboardFragment fragment, DownloadDialogHost options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActionItem item = (DownloadDialogHost.OptionItem)this.options.items.get(which);
        if(item != null) {
            // Action 0 passes 0, action 1 passes 2 and action 2 passes 1. Any other action does
            // nothing, and so does a null item.
            switch(item.action) {
            case 0:
                this.fragment.C0(0);
                break;
            case 1:
                this.fragment.C0(2);
                break;
            case 2:
                this.fragment.C0(1);
            }
        }
    }
}
