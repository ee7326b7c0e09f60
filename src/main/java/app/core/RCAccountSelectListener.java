/*
 * Dialog click listener for an account list. The clicked position indexes items.items, and a
 * non-null AccountItem found there has its value stored in the activity's B field before B0() is
 * called.
 */
package app.core;

import android.content.DialogInterface;

import app.ui.dialog2.AccountItem;
import app.ui.dialog2.ActionItemList;

import com.belrozo.videobox.RCLoginActivity;

public class RCAccountSelectListener implements DialogInterface.OnClickListener {
    public final ActionItemList items;
    public final RCLoginActivity activity;

    public RCAccountSelectListener(RCLoginActivity rCLoginActivity, ActionItemList accountItemList) {
        this.activity = rCLoginActivity;
        this.items = accountItemList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The position must lie within items.items; an out-of-range index makes get throw, and a
        // null entry is ignored.
        AccountItem accountItem = (AccountItem) this.items.items.get(i);
        if (accountItem != null) {
            this.activity.B = accountItem.value;
            this.activity.B0();
        }
    }
}
