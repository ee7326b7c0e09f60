/*
 * A dialog click listener that ignores every click; the owner passed to the constructor is not
 * stored.
 */
package app.chat.dialog;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener {

    public NoOpClickListener(final PanelistListFragment owner) {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
